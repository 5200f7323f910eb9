package com.beltavia.etax.desktop.tools.ui;

import java.awt.Graphics;

/**
 * Prepares a graphics context for painting text of a given size.
 */
public class TextPainter {

	protected TextPainter() {
	}

	/**
	 * Switches text antialiasing on or off as the hints say (by default from a font size on).
	 */
	public static void applyRenderHints(final int fontSize, final RenderHints hints, final Graphics g) {
		FontUtils.applyAntialiasing(fontSize, hints, g);
	}

	/**
	 * Prepares the graphics for text in a text style: text is smoothed from the antialiasing font size on.
	 */
	public static void applyStyle(final int fontSize, final Enum<?> textStyle, final Graphics g) {
		FontUtils.applyAntialiasing(fontSize, RenderHints.DEFAULT, g);
	}
}
