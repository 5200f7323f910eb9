/*
 * Shows table values as word-wrapped text and grows each row to fit its tallest wrapped cell. Each
 * render sets colours, font and border the way a default renderer would, then sets the text. It
 * then measures the text area at the column's current width and records that height for the row
 * and column in rowHeights. The row is resized to the largest height recorded for it, so row
 * heights are only as current as the last render of each cell.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WrappingCellRenderer extends JTextArea implements TableCellRenderer
{
	private static final Logger logger = LoggerFactory.getLogger(WrappingCellRenderer.class);

	/**
	 * Indexed first by row, then by column. Both levels are extended with new entries as cells are
	 * rendered.
	 */
	private List<List<Integer>> rowHeights = new ArrayList<List<Integer>>();

	public WrappingCellRenderer()
	{
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		if (hasFocus)
		{
			setBorder(UIManager
					.getBorder("Table.focusCellHighlightBorder"));
			if (table.isCellEditable(row, column))
			{
				setForeground(UIManager
						.getColor("Table.focusCellForeground"));
				setBackground(UIManager
						.getColor("Table.focusCellBackground"));
			}
		}
		else
		{
			setBorder(new EmptyBorder(1, 2, 1, 2));
		}
		if (value != null)
			setText(value.toString());
		else
			setText("");

		updateRowHeight(table, row, column);

		return this;
	}

	private void updateRowHeight(JTable table, int row, int column)
	{
		int tableColumnWidth = table.getTableHeader().getColumnModel().getColumn(
				column).getWidth();
		// Sizing the text area to the column width, with a large height, makes its preferred
		// height reflect the wrapped line count at that width.
		setSize(new Dimension(tableColumnWidth, 1000));
		int preferredRowHeight = getPreferredSize().height;
		while (rowHeights.size() <= row)
		{
			rowHeights.add(new ArrayList(column));
		}
		List columnHeights = rowHeights.get(row);
		while (columnHeights.size() <= column)
		{
			columnHeights.add(Integer.valueOf(0));
		}
		columnHeights.set(column, preferredRowHeight);
		int maximumRowHeight = preferredRowHeight;
		// If column 0 needs 48 pixels and column 1 needs 16, the row becomes 48 pixels high.
		for (Integer height : (List<Integer>) columnHeights)
		{
			if (height > maximumRowHeight)
			{
				maximumRowHeight = height;
			}
		}
		// setRowHeight makes the table lay out and render its cells again. Skipping an unchanged
		// height stops that from repeating.
		if (table.getRowHeight(row) != maximumRowHeight)
		{
			table.setRowHeight(row, maximumRowHeight);
		}
	}

}
