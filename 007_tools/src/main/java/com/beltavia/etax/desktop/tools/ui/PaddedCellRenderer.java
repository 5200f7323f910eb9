/*
 * Renders table cells like the default renderer but adds 2 pixels of space above and below the
 * text and 4 pixels on each side.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cell renderer that adds some padding space next to the text value of the cell.
 *
 */
public class PaddedCellRenderer extends DefaultTableCellRenderer {
    private static final Logger LOG = LoggerFactory.getLogger(PaddedCellRenderer.class);
    private static final Border CELL_PADDING_BORDER = BorderFactory.createEmptyBorder(2, 4, 2, 4);

    public PaddedCellRenderer() {
        this.setHorizontalAlignment(LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The superclass call has just reset the focus or non-focus border, so wrapping it here
        // adds the padding once per call and does not pile it up across renders.
        this.setBorder(BorderFactory.createCompoundBorder(this.getBorder(), CELL_PADDING_BORDER));
        return this;
    }

}
