package com.beltavia.etax.desktop.tools.gui.footer;

import com.beltavia.etax.desktop.tools.forms.panel.SeparatorPanel;

import javax.swing.JPanel;

/**
 * A dialog footer: a separator above a panel for the buttons.
 */
public class ButtonPanel extends SeparatorPanel {

	public JPanel getButtonArea() {
		return getContentContainer();
	}
}
