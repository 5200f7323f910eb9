/*
 * Mutable holder tying a name and a description to a DataModel value. All three fields start null
 * and change only through the setters, which store whatever they are given without checks.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamedValue {

	private static final Logger LOG = LoggerFactory.getLogger(NamedValue.class.getName());
	
	private String name;
	
	private DataModel value;
	
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DataModel getValue() {
		return value;
	}

	public void setValue(DataModel value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
