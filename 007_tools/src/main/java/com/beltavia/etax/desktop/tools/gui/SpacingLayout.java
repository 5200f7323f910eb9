package com.beltavia.etax.desktop.tools.gui;

import java.awt.FlowLayout;

/**
 * Lays out components in a row with the given alignment ({@link FlowLayout#LEFT}, ...) and spacing.
 */
public class SpacingLayout extends FlowLayout {

	public SpacingLayout(final int alignment, final int horizontalGap, final int verticalGap) {
		super(alignment, horizontalGap, verticalGap);
	}
}
