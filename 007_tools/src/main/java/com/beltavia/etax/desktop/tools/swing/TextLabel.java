/*
 * A label whose bold or plain style follows a flag, and keeps it across look-and-feel changes.
 */
package com.beltavia.etax.desktop.tools.swing;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A text label that can be emphasized (shown bold).
 */
public class TextLabel extends JLabel {

	private boolean emphasized;

	public void setEmphasized(final boolean emphasized) {
		this.emphasized = emphasized;
		updateFont();
	}

	public boolean isEmphasized() {
		return emphasized;
	}

	@Override
	public void updateUI() {
		// Reapplies the style after the look and feel installs a new font.
		super.updateUI();
		updateFont();
	}

	private void updateFont() {
		if (getFont() != null) {
			setFont(getFont().deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
		}
	}
}
