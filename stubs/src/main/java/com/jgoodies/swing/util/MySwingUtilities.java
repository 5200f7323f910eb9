// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.util).
package com.jgoodies.swing.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/**
 * Swing helpers.
 */
public final class MySwingUtilities {

	private MySwingUtilities() {
	}

	/**
	 * Updates the UI of a component and all components below it (also those not shown, e.g. popup menus).
	 */
	public static void updateComponentTreeUI(final Component component) {
		updateTree(component);
		component.invalidate();
		component.validate();
		component.repaint();
	}

	private static void updateTree(final Component component) {
		if (component instanceof JComponent) {
			final JComponent jcomponent = (JComponent) component;
			jcomponent.updateUI();
			if (jcomponent.getComponentPopupMenu() != null) {
				updateTree(jcomponent.getComponentPopupMenu());
			}
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				updateTree(child);
			}
		}
	}
}
