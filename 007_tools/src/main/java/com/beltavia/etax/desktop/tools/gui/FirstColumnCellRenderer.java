/*
 * Draws a table's first-column value as a centred check box. One instance serves every cell, so
 * each call resets its state from the cell arguments.
 */
package com.beltavia.etax.desktop.tools.gui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * The renderer of a table's first column, the row's mark: a check box, centred.
 */
public class FirstColumnCellRenderer extends JCheckBox implements TableCellRenderer {

	public FirstColumnCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		// Opaque, so the background set for each cell is painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		// Only Boolean.TRUE ticks the box; null or any other value leaves it clear.
		setSelected(Boolean.TRUE.equals(value));
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
