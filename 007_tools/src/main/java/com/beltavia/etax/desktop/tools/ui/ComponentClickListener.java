package com.beltavia.etax.desktop.tools.ui;

import javax.swing.JComponent;

/**
 * Shows the hand cursor over a clickable component while it is enabled.
 */
public class ComponentClickListener extends HandCursorListener {

	public ComponentClickListener(final JComponent component) {
		super(component);
	}
}
