/*
 * Adds a checked flag to a FilterItem, so that a value-and-label pair can back a checkbox-style
 * choice.
 */
package com.beltavia.etax.desktop.api.view.model;

import com.beltavia.etax.desktop.api.model.filter.FilterItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckableItem extends FilterItem {

	private static final Logger logger = LoggerFactory.getLogger(CheckableItem.class.getName());
	
	/**
	 * Starts false because the constructor never sets it.
	 */
	private boolean checked;

	public CheckableItem(Object value, String label) {
		super(value, label);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
