package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * A row of a section shown as a list entry, separated by a line.
 */
public class ListComponent extends RowPanel {

	private static final long serialVersionUID = 1L;

	public ListComponent() {
		super();
	}

	/**
	 * Separates the entries by lines and paints every entry's background.
	 */
	public void setLinedWithBackground(final boolean linedWithBackground) {
		setOpaque(linedWithBackground);
		setBackground(new Color(0xF5F5F5));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(4, 4, 4, 4)));
	}
}
