package com.beltavia.etax.desktop.tools.style;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Gives a component the plain look of a message: transparent, in the label font and colour.
 */
public final class ComponentStyler {

	private ComponentStyler() {
	}

	public static void applyStyle(final JComponent component) {
		component.setOpaque(false);
		component.setFont(UIManager.getFont("Label.font"));
		component.setForeground(UIManager.getColor("Label.foreground"));
	}
}
