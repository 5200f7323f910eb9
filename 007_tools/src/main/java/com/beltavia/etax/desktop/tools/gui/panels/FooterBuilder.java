package com.beltavia.etax.desktop.tools.gui.panels;

import com.beltavia.etax.desktop.tools.forms.panel.SeparatorPanel;

import javax.swing.JPanel;

/**
 * A dialog footer: a separator above a panel for the buttons.
 */
public class FooterBuilder extends SeparatorPanel {

	/**
	 * The panel that takes the buttons.
	 */
	public JPanel build() {
		return getContentContainer();
	}
}
