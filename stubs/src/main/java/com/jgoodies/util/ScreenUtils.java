// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.util).
package com.jgoodies.util;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Screen helpers.
 */
public final class ScreenUtils {

	private ScreenUtils() {
	}

	/**
	 * Encodes the current screen configuration (the bounds of every screen) as a string, so that
	 * values stored for one configuration can be told apart from those of another.
	 */
	public static String encodedScreenConfiguration(final Toolkit toolkit) {
		final StringBuilder result = new StringBuilder();
		if (GraphicsEnvironment.isHeadless()) {
			return result.append(toolkit.getScreenSize().width).append('x').append(toolkit.getScreenSize().height).toString();
		}
		for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
			final Rectangle bounds = device.getDefaultConfiguration().getBounds();
			if (result.length() > 0) {
				result.append(';');
			}
			result.append(bounds.x).append(',').append(bounds.y).append(',')
					.append(bounds.width).append('x').append(bounds.height);
		}
		return result.toString();
	}
}
