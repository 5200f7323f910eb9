package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

/**
 * A row of a regular section; rows with data may be striped.
 */
public class PlainRowComponent extends RowPanel {

	private static final long serialVersionUID = 1L;

	public PlainRowComponent() {
		super();
	}

	/**
	 * Paints the row's background (rows of regular sections that hold data).
	 */
	public void setStriped(final boolean striped) {
		setOpaque(striped);
		setBackground(new Color(0xF5F5F5));
	}
}
