package com.beltavia.etax.desktop.tools.ui.panel;

import com.beltavia.etax.desktop.tools.forms.panel.SeparatorPanel;

import javax.swing.JPanel;

/**
 * A dialog footer: a separator above a panel for the buttons.
 */
public class FooterBuilder extends SeparatorPanel {

	public JPanel getButtonPanel() {
		return getContentContainer();
	}
}
