package com.beltavia.etax.desktop.tools.swing.dialog;

import com.beltavia.etax.desktop.tools.forms.panel.MessagePanel;

/**
 * A dialog header: title, description and icon.
 */
public class DialogHeader extends MessagePanel {
}
