/*
 * Right-aligns table cell values and adds 2 pixels of padding at top and bottom and 4 pixels at
 * left and right. The padding sits inside whatever border the default renderer chose for the cell.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaddedRightRenderer extends DefaultTableCellRenderer
{
	private static final Logger logger = LoggerFactory.getLogger(PaddedRightRenderer.class);

	private static final Border paddingBorder = BorderFactory.createEmptyBorder(2, 4, 2, 4);

	public PaddedRightRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The default renderer sets its focus or no-focus border again on every call. Wrapping
		// that fresh border here each time therefore never stacks padding.
		setBorder(BorderFactory.createCompoundBorder(getBorder(), paddingBorder));
		return this;
	}

}
