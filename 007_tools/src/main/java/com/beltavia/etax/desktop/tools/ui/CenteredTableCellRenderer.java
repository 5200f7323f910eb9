/*
 * Renders table cells as centered labels, with two pixels of padding above and below and four at
 * the sides, placed inside whatever border the base renderer chose.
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

/**
 * Table cell renderer that centers its content and adds some padding.
 */
public class CenteredTableCellRenderer extends DefaultTableCellRenderer {

    private static final Logger logger = LoggerFactory.getLogger (CenteredTableCellRenderer.class);

    private final static Border emptyPadding = BorderFactory.createEmptyBorder (2, 4, 2, 4);

    public CenteredTableCellRenderer () {
        super ();
        setHorizontalAlignment (SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
        // The base renderer sets a fresh border on every call, so wrapping it here does not pile
        // up padding across repaints. The padding forms the inner part of the compound border.
        setBorder (BorderFactory.createCompoundBorder (getBorder (), emptyPadding));
        return this;
    }
}
