package com.beltavia.etax.desktop.components.subview;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * A row of a table: one widget per column.
 */
public class TableRowComponent extends RowPanel {

	private static final long serialVersionUID = 1L;

	public TableRowComponent() {
		super();
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(0xDADADA)),
				BorderFactory.createEmptyBorder(2, 0, 2, 0)));
	}
}
