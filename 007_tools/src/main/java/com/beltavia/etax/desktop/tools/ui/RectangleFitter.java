package com.beltavia.etax.desktop.tools.ui;

import java.awt.Rectangle;

/**
 * Fits window bounds onto the screen (see {@link SwingUtils#fitOnScreen(Rectangle, int, int)}).
 */
public class RectangleFitter extends SwingUtils {

	public static Rectangle fit(final Rectangle bounds, final int minWidth, final int minHeight) {
		return fitOnScreen(bounds, minWidth, minHeight);
	}
}
