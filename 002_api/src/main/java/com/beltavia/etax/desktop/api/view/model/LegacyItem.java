/*
 * Plain mutable holder of a name, a description and a numeric weight, marked deprecated.
 */
package com.beltavia.etax.desktop.api.view.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class LegacyItem {

	private static final Logger logger = LoggerFactory.getLogger(LegacyItem.class.getName());

	/**
	 * Stays null until setName is called.
	 */
	private String name;
	private String description;
	/**
	 * Defaults to 0.0 until set, and no range is enforced.
	 */
	private double weight;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}


}
