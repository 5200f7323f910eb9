package com.beltavia.etax.desktop.tools.swing;

import java.awt.Font;

import javax.swing.JButton;

/**
 * A button whose text can be emphasized (shown bold), e.g. for the main action of a group.
 */
public class ActionButton extends JButton {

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
		super.updateUI();
		updateFont();
	}

	private void updateFont() {
		if (getFont() != null) {
			setFont(getFont().deriveFont(emphasized ? Font.BOLD : Font.PLAIN));
		}
	}
}
