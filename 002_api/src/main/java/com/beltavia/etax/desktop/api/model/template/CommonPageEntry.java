/*
 * One common page entry. The name is fixed at construction, while the label and the path are set
 * afterwards and stay null until then.
 */
package com.beltavia.etax.desktop.api.model.template;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonPageEntry {

	private static final Logger logger = LoggerFactory.getLogger(CommonPageEntry.class.getName());

	/**
	 * Never changes after construction; there is no setter.
	 */
	private String name;
	private String label;
	private String path;

	public CommonPageEntry(String name) {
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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

}
