package com.beltavia.etax.desktop.tools.ui;

import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * Brings a component that gained the focus into view in its scroll pane.
 */
public class FocusHelper {

	protected FocusHelper() {
	}

	public static void focusGained(final JComponent component) {
		component.scrollRectToVisible(new Rectangle(0, 0, component.getWidth(), component.getHeight()));
	}

	public static void handleFocusGained(final JComponent component) {
		focusGained(component);
	}

	public static void markFocused(final JComponent component) {
		focusGained(component);
	}
}
