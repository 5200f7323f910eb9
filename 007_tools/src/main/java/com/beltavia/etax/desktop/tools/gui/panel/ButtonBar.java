package com.beltavia.etax.desktop.tools.gui.panel;

import com.beltavia.etax.desktop.tools.forms.panel.SeparatorPanel;

import javax.swing.JPanel;

/**
 * A dialog footer: a separator above a panel for the buttons.
 */
public class ButtonBar extends SeparatorPanel {

	public JPanel getButtonPanel() {
		return getContentContainer();
	}
}
