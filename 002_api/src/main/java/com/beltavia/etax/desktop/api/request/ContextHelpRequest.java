package com.beltavia.etax.desktop.api.request;

import javax.swing.JComponent;

/**
 * Asks for the context help of a field, shown at the field's component.
 */
public class ContextHelpRequest implements PageRequest {

	private final String name;

	private final String key;

	private final JComponent anchor;

	public ContextHelpRequest(final String name, final String key, final JComponent anchor) {
		this.name = name;
		this.key = key;
		this.anchor = anchor;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public JComponent getAnchor() {
		return anchor;
	}
}
