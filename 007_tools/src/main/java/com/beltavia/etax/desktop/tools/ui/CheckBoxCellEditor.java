/*
 * Serves boolean table cells as both editor and renderer. Editing uses one check box owned by this
 * object, loaded from the cell value and committed on each click. Rendering instead delegates to
 * the table's default Boolean renderer and only disables it when the cell is not editable.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check box editor and renderer for boolean table cells.
 * 
 */
public class CheckBoxCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor, TableCellRenderer {
    private static final Logger logger = LoggerFactory.getLogger (CheckBoxCellEditor.class);

    private JCheckBox checkBox = new JCheckBox ();

    public CheckBoxCellEditor () {
        this.checkBox.setBorder (BorderFactory.createLineBorder (Color.BLACK, 1));
        this.checkBox.setHorizontalAlignment (SwingConstants.CENTER);
        this.checkBox.addActionListener (this);
    }

    /**
     * The value must be a non-null Boolean, since it is cast and unboxed.
     */
    public Component getTableCellEditorComponent (JTable table, Object value, boolean isSelected, int row, int col) {
        this.checkBox.setSelected (((Boolean) value).booleanValue ());
        return this.checkBox;
    }

    public Object getCellEditorValue () {
        return Boolean.valueOf (this.checkBox.isSelected ());
    }

    /**
     * Returns the table's own Boolean renderer component, not this check box, so the black line
     * border shows only while editing.
     */
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        Component cell = table.getDefaultRenderer (Boolean.class).getTableCellRendererComponent (table, value, isSelected, hasFocus, row, col);
        if (table.isCellEditable (row, col)) {
            cell.setEnabled (true);
        } else {
            cell.setEnabled (false);
        }
        return cell;
    }

    /**
     * Each click ends editing at once, so the table reads getCellEditorValue and stores the new
     * state without waiting for focus to move.
     */
    public void actionPerformed (ActionEvent e) {
        this.stopCellEditing ();
    }
}
