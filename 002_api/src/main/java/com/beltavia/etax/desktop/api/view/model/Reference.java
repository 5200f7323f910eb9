package com.beltavia.etax.desktop.api.view.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Reference {

	private static final Logger logger = LoggerFactory.getLogger(Reference.class.getName());

	private String name;
	private String label;

	public Reference(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
