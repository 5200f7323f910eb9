/*
 * Renders a table cell as a JList, with one list row for each part of the cell's text split on '|'
 * or a newline. On each call it sets the tooltip, loads the split lines, adds a sort arrow to the
 * first line of the sorted column, and tells the border whether the cell counts as the last
 * column. getPreferredSize sets a minimum row height tied to the base font size.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.RowSorter;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A renderer that displays the table cell in a JList.
 */
public class MultiLineListRenderer extends JList implements TableCellRenderer
{
	private static final Logger logger = LoggerFactory.getLogger(MultiLineListRenderer.class);

	private static final Border cellBorder = BorderFactory.createEmptyBorder(0, 2, 0, 2);

	/**
	 * When null, each cell shows its own text as the tooltip; otherwise every cell shows this
	 * fixed text.
	 */
	private String tooltipText = null;

	private CellBorder frameBorder;

	private RowSorter.SortKey sortKey;

	public MultiLineListRenderer()
	{
		this(null);
	}

	public MultiLineListRenderer(boolean disabled)
	{
		this(null);
		if (disabled)
		{
			setEnabled(false);
		}
	}

	public MultiLineListRenderer(String tooltip)
	{
		super();
		this.tooltipText = tooltip;
		setOpaque(true);
		setForeground(TableStyles.darkText);
		setBackground(TableStyles.background);
		FontUtils.resetFont(this);
		frameBorder = new CellBorder();
		setBorder(frameBorder);
		setAlignment(SwingConstants.CENTER);
	}

	public void setAlignment(int aligment)
	{
		// The cast relies on the list keeping its default renderer, which is a JLabel. Each call
		// wraps the current border with another 2px left and right inset, so repeated calls add
		// more padding.
		ListCellRenderer lcr = getCellRenderer();
		JLabel label = (JLabel) lcr;
		label.setHorizontalAlignment(aligment);
		setBorder(BorderFactory.createCompoundBorder(getBorder(), cellBorder));
		setCellRenderer(lcr);
	}

	public void setSortKey(RowSorter.SortKey key)
	{
		sortKey = key;
	}

	private String sortIndicator(int column)
	{
		// An arrow is returned only for the column in the stored key; other columns and unsorted
		// orders get an empty prefix.
		if (sortKey == null || sortKey.getColumn() != column)
		{
			return "";
		}
		String indicator;
		switch (sortKey.getSortOrder())
		{
		case ASCENDING:
			indicator = "\u2191 ";
			break;
		case DESCENDING:
			indicator = "\u2193 ";
			break;
		default:
			indicator = "";
			break;
		}
		return indicator;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (tooltipText == null)
		{
			setToolTipText(value == null ? null : value.toString());
		}
		else
		{
			setToolTipText(tooltipText);
		}
		String text = value == null ? " " : value.toString();
		// For "a|b\nc" this gives three rows: a, b, c. Trailing empty parts are dropped, so text
		// made only of separators, such as "|", gives an empty array, and the length check skips
		// the sort prefix.
		String[] lines = text.split("[\\|\\n]");
		if (lines.length > 0)
		{
			lines[0] = sortIndicator(column) + lines[0];
		}
		Vector<String> items = new Vector<String>();
		for (int i = 0; i < lines.length; i++)
			items.addElement(lines[i]);
		setListData(items);
		boolean lastColumn = column == table.getColumnModel().getColumnCount() - 1;
		JViewport viewport = ViewportUtils.findViewport((Component) table);
		// When the table is taller than its viewport, no column is treated as the last one.
		if (viewport != null && viewport.getBounds().height < table.getBounds().height)
		{
			lastColumn = false;
		}
		updateRightEdge(lastColumn);
		return this;
	}

	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// For a base font size of 16 the floor is max(24, 27) = 27. A list 18 pixels high becomes
		// 22 and is then raised to 27.
		int height = Math.max(dim.height + 4, Math.max(24, (int) (FontUtils.baseFontSize * 1.7)));
		Dimension prdim = new Dimension(dim.width, height);
		return prdim;
	}

	private void updateRightEdge(boolean show)
	{
		frameBorder.setSelected(show);
	}

	public void setRightEdgeVisible(boolean show)
	{
		frameBorder.setMuted(show);
	}
}
