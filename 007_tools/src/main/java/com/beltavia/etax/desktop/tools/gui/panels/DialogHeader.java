package com.beltavia.etax.desktop.tools.gui.panels;

import com.beltavia.etax.desktop.tools.forms.panel.MessagePanel;

/**
 * A dialog header: title, description and icon.
 */
public class DialogHeader extends MessagePanel {

	public void setHeaderText(final String text) {
		setTitle(text);
	}
}
