package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

/**
 * The root panel of a rendered page: holds the sections and subviews of the page one below the other.
 */
public class PlainComponent extends ContainerPanel {

	private static final long serialVersionUID = 1L;

	private boolean editable = true;

	public PlainComponent() {
		super();
		setOpaque(true);
		setBackground(Color.white);
	}

	/**
	 * Whether the inputs of the page may be changed.
	 */
	public void setEditable(final boolean editable) {
		this.editable = editable;
		content.setEnabled(editable);
	}

	public boolean isEditable() {
		return editable;
	}
}
