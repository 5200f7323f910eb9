package com.beltavia.etax.desktop.tools.ui;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A transparent panel that holds one component, filling its space.
 */
public class ComponentWrapper extends JPanel {

	public ComponentWrapper(final JComponent component) {
		super(new BorderLayout());
		setOpaque(false);
		add(component, BorderLayout.CENTER);
	}
}
