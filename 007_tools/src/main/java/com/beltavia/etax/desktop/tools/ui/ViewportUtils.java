package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Viewport helpers.
 */
public final class ViewportUtils {

	private ViewportUtils() {
	}

	/**
	 * Returns the viewport that shows the component (its nearest viewport ancestor), or {@code null}.
	 */
	public static JViewport findViewport(final Component component) {
		return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, component);
	}
}
