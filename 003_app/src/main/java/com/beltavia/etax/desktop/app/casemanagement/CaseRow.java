/*
 * Holds one case table row: a flag for the check-box column and a map of cell values keyed by
 * CaseColumn, which CaseTableModel reads and writes.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CaseRow {
    private static final Logger logger = LoggerFactory.getLogger(CaseRow.class.getName());

    private boolean selected = false;

    /**
     * A column that was never set reads as null, and setting a column again replaces its value.
     */
    private Map<CaseColumn, Object> values = new HashMap<>();

    public CaseRow() {

    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getValue(CaseColumn column) {
        return this.values.get(column);
    }

    public void setValue(CaseColumn column, Object value) {
        this.values.put(column, value);
    }
}
