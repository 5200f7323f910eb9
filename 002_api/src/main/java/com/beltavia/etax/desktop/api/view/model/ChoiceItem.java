/*
 * Pairs a value with its display label, both fixed at construction.
 */
package com.beltavia.etax.desktop.api.view.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChoiceItem {

	private static final Logger logger = LoggerFactory.getLogger(ChoiceItem.class.getName());
	
	private Object value;
	private String label;

	public ChoiceItem(Object value, String label) {
		super();
		this.value = value;
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns the label, so anything that prints the item, such as a default Swing list renderer,
	 * shows the label and not the value.
	 */
	@Override
	public String toString() {
		return getLabel();
	}

}
