package com.beltavia.etax.desktop.tools.gui.panel;

import com.beltavia.etax.desktop.tools.forms.panel.MessagePanel;

/**
 * A dialog header: title, description and icon.
 */
public class TitlePanel extends MessagePanel {
}
