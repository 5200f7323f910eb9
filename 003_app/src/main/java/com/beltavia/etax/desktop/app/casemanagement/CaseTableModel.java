/*
 * Adapts a list of ColumnSpec definitions and a list of CaseRow objects to a Swing table model.
 * Column 0 is always the selection check box: it reports Boolean as its class and is the only
 * editable cell. Every other column looks up its CaseColumn in the row's value map and passes
 * non-null values through the spec's format. Both lists are kept as passed in, not copied, so
 * changes their owner makes to them show through here.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CaseTableModel extends AbstractTableModel {
    private static final Logger logger = LoggerFactory.getLogger(CaseTableModel.class.getName());

    private List<ColumnSpec> columns;
    private List<CaseRow> rows;

    public CaseTableModel(List<ColumnSpec> columns, List<CaseRow> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public List<ColumnSpec> getColumns() {
        return this.columns;
    }

    public CaseRow getRow(int rowIndex) {
        return rows.get(rowIndex);
    }

    /**
     * Returns the position of the first spec whose column equals the given one, or -1 when none
     * matches.
     */
    public int findColumnIndex(CaseColumn column) {
        for (int i = 0; i < this.columns.size(); i++) {
            if (column.equals(this.columns.get(i).getColumn())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Specs with a null CaseColumn and indexes past the end both yield false.
     */
    public boolean isDataColumn(int columnIndex) {
        if (columnIndex < this.columns.size()) {
            return this.columns.get(columnIndex).getColumn() != null;
        }
        return false;
    }

    @Override
    public int getRowCount() {
        return this.rows.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex < this.columns.size()) {
            return this.columns.get(columnIndex).getTitle();
        }
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // column 0 holds the row selection check box
        if (columnIndex == 0) {
            return Boolean.class;
        }
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    /**
     * Out-of-range rows or columns and specs without a CaseColumn give null. A missing value is
     * returned as null without calling the format, so the format only ever sees non-null values.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if ((this.rows != null) && (rowIndex < this.rows.size())) {
            CaseRow r = this.rows.get(rowIndex);
            if (columnIndex == 0) {
                return r.isSelected();
            } else if (columnIndex < this.columns.size()) {
                ColumnSpec spec = this.columns.get(columnIndex);
                CaseColumn column = spec.getColumn();
                if (column != null) {
                    Object o = r.getValue(column);
                    if ((o != null) && (spec.getFormat() != null)) {
                        return spec.getFormat().format(o);
                    } else {
                        return o;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if ((columnIndex == 0) && (this.rows != null) && (rowIndex < this.rows.size())) {
            CaseRow r = this.rows.get(rowIndex);
            if (Boolean.TRUE.equals(value)) {
                r.setSelected(true);
            } else {
                r.setSelected(false);
            }
            this.fireTableCellUpdated(rowIndex, 0);
        }
    }
}
