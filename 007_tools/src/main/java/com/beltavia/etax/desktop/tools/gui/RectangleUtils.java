package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.SwingUtils;

import java.awt.Rectangle;

/**
 * Fits window bounds onto the screen (see {@link SwingUtils#fitOnScreen(Rectangle, int, int)}).
 */
public class RectangleUtils extends SwingUtils {

	public static Rectangle fitToScreen(final Rectangle bounds, final int minWidth, final int minHeight) {
		return fitOnScreen(bounds, minWidth, minHeight);
	}
}
