package com.beltavia.etax.desktop.tools.swing;

import com.beltavia.etax.desktop.tools.ui.TableStyles;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Puts tables into their scroll component with the table style (see {@link TableStyles}).
 */
public final class TableSupport {

	private TableSupport() {
	}

	/**
	 * The table with its header in a bordered scroll component that shows the given number of rows.
	 */
	public static JComponent createScrollPane(final JTable table, final int visibleRows) {
		return TableStyles.createTableComponent(table, TableStyles.rowsHeight(table, visibleRows));
	}

	/**
	 * Gives the table the grid and background of the table style and returns its scroll component.
	 */
	public static JComponent decorate(final JTable table, final JComponent scrollComponent) {
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(false);
		table.setGridColor(TableStyles.lightGrey);
		table.setFillsViewportHeight(true);
		table.setBackground(TableStyles.white);
		return scrollComponent;
	}
}
