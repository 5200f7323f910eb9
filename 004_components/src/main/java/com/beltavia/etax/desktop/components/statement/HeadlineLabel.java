package com.beltavia.etax.desktop.components.statement;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

/**
 * The headline of a group; it is shown only while an element below it in its group is visible.
 */
public class HeadlineLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public HeadlineLabel() {
		super();
		setFont(FontFactory.getFont(TextStyle.HEADING));
	}

	/**
	 * Shows the headline while one of the other elements of its parent is visible.
	 */
	public void refresh() {
		Container parent = getParent();
		boolean visible = false;
		if (parent != null) {
			for (Component component : parent.getComponents()) {
				if (component != this && component.isVisible()) {
					visible = true;
					break;
				}
			}
		}
		setVisible(visible);
	}
}
