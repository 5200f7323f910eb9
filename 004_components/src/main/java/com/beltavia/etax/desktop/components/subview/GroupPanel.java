package com.beltavia.etax.desktop.components.subview;

import javax.swing.JPanel;

/**
 * A panel that stands for one element of a group and is hidden when the element is gone.
 */
public abstract class GroupPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Hides the panel.
	 */
	public void setHidden(final boolean hidden) {
		setVisible(!hidden);
	}
}
