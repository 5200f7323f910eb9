// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.util).
package com.jgoodies.swing.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table helpers.
 */
public final class TableUtilities {

	private static final int GAP = 6;

	private TableUtilities() {
	}

	/**
	 * Sets the preferred width of each column to the widest of its header and cells.
	 */
	public static void resizeColumnsToPreferredWidth(final JTable table) {
		for (int column = 0; column < table.getColumnCount(); column++) {
			final TableColumn tableColumn = table.getColumnModel().getColumn(column);
			int width = 0;
			TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
			if (headerRenderer == null && table.getTableHeader() != null) {
				headerRenderer = table.getTableHeader().getDefaultRenderer();
			}
			if (headerRenderer != null) {
				final Component header = headerRenderer.getTableCellRendererComponent(table,
						tableColumn.getHeaderValue(), false, false, -1, column);
				width = header.getPreferredSize().width;
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				final Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
				width = Math.max(width, cell.getPreferredSize().width);
			}
			tableColumn.setPreferredWidth(width + GAP);
		}
	}
}
