package com.beltavia.etax.desktop.tools.ui;

import javax.swing.JComponent;

/**
 * Brings components into view and gives them the focus.
 */
public class ComponentUtils {

	protected ComponentUtils() {
	}

	/**
	 * Scrolls a component into view.
	 */
	public static void reveal(final JComponent component) {
		FocusHelper.focusGained(component);
	}

	/**
	 * Scrolls a component into view and gives it the focus.
	 */
	public static void focusComponent(final JComponent component) {
		reveal(component);
		component.requestFocusInWindow();
	}
}
