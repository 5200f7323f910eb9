package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.PaddedCellRenderer;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * The renderer of a table's first column: left aligned and bold, as the row's title.
 */
public class FirstColumnCellRenderer extends PaddedCellRenderer {

	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		component.setFont(table.getFont().deriveFont(Font.BOLD));
		return component;
	}
}
