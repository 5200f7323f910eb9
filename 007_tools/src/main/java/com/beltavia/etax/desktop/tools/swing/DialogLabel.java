package com.beltavia.etax.desktop.tools.swing;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A label of a dialog's text, aligned to the top left.
 */
public class DialogLabel extends JLabel {

	public DialogLabel() {
		setVerticalAlignment(SwingConstants.TOP);
		setHorizontalAlignment(SwingConstants.LEADING);
	}
}
