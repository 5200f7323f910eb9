// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.util).
package com.jgoodies.swing.util;

import java.awt.Image;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

/**
 * Window helpers.
 */
public final class WindowUtils {

	private WindowUtils() {
	}

	/**
	 * Sets the small (title bar) and the large (task switcher) icon image of a window.
	 */
	public static void setImageIcon(final Window window, final Image smallImage, final Image largeImage) {
		final List<Image> images = new ArrayList<>();
		if (smallImage != null) {
			images.add(smallImage);
		}
		if (largeImage != null && largeImage != smallImage) {
			images.add(largeImage);
		}
		window.setIconImages(images);
	}
}
