package com.beltavia.etax.desktop.tools.gui;

import javax.swing.JComponent;

/**
 * Brings a component that gained the focus into view in its scroll pane.
 */
public class FocusHelper extends com.beltavia.etax.desktop.tools.ui.FocusHelper {

	protected FocusHelper() {
	}

	public static void track(final JComponent component) {
		focusGained(component);
	}
}
