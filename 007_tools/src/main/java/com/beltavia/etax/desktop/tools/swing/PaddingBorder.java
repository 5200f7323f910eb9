package com.beltavia.etax.desktop.tools.swing;

import javax.swing.border.EmptyBorder;

/**
 * The same empty space on all sides.
 */
public class PaddingBorder extends EmptyBorder {

	public PaddingBorder(final int padding) {
		super(padding, padding, padding, padding);
	}
}
