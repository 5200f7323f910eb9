/*
 * Stores a case table's column widths and sort key and converts them to and from JSON with Gson.
 * toJson2 flattens the state into a two-level map of strings keyed by section names. fromJson2
 * parses such JSON back into a map and applies it to a fresh instance. Errors while reading are
 * logged, and whatever was applied before them stays.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TableState {
    private static final Logger logger = LoggerFactory.getLogger(TableState.class.getName());
    
    private static final String COLUMNS_WIDTH_KEY = "columnsWidth";
    private static final String SORTING_KEY_KEY = "sortingKey";
    private static final String COLUMN_KEY = "column";
    private static final String SORT_ORDER_KEY = "sort/Order";

    /**
     * Keyed by column, not by table position, so stored widths follow a column when the table's
     * column order changes.
     */
    private Map<CaseColumn, Integer> columnWidths = new HashMap<>();
    private RowSorter.SortKey sortKey;

    public TableState() {

    }

    /**
     * Returns the live field, so callers record widths by putting them into this map directly.
     */
    public Map<CaseColumn, Integer> getColumnWidths() {
        return this.columnWidths;
    }

    public RowSorter.SortKey getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(RowSorter.SortKey sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * The width section is always written, even when empty. The sort section is written only when
     * a sort key is set; a key on column 2 descending becomes
     * {"column":"2","sort/Order":"DESCENDING"}.
     */
    private Map<String, Map<String, String>> buildMap() {
        Map<String, Map<String, String>> map = new HashMap<>();

        Map<String, String> columnWidthsMap = new HashMap<String, String>();

        // Columns are written by toString and read back by CaseColumn.valueOf, so the two must
        // produce the same text.
        for (Map.Entry<CaseColumn, Integer> e : this.columnWidths.entrySet()) {
            columnWidthsMap.put(e.getKey().toString(), e.getValue().toString());
        }
        map.put(COLUMNS_WIDTH_KEY, columnWidthsMap);

        if (this.sortKey != null) {
            Map<String, String> sortKeyMap = new HashMap<>();
            
            sortKeyMap.put(COLUMN_KEY, String.valueOf(this.sortKey.getColumn()));
            sortKeyMap.put(SORT_ORDER_KEY, this.sortKey.getSortOrder().toString());
            map.put(SORTING_KEY_KEY, sortKeyMap);
        }

        return map;
    }

    /**
     * Any parse error, such as an unknown column name, a non-numeric width or an absent sort
     * column number, stops the rest of the map. Entries applied before the error are kept.
     */
    private void applyMap(Map<String, Map<String, String>> map) {
        if (map != null) {
            try {
                Map<String, String> columnWidthsMap = map.get(COLUMNS_WIDTH_KEY);
                if (columnWidthsMap != null) {
                    for (Map.Entry<String, String> e : columnWidthsMap.entrySet()) {
                        this.columnWidths.put(CaseColumn.valueOf(e.getKey()), Integer.valueOf(e.getValue()));
                    }
                }

                Map<String, String> sortKeyMap = map.get(SORTING_KEY_KEY);
                if (sortKeyMap != null) {
                    Integer column = Integer.valueOf(sortKeyMap.get(COLUMN_KEY));
                    String sortOrder = sortKeyMap.get(SORT_ORDER_KEY);
                    if (column != null && sortOrder != null) {
                        this.sortKey = new RowSorter.SortKey(column, SortOrder.valueOf(sortOrder));
                    }
                }
            } catch (Exception e) {
                logger.warn("unexpected", e);
            }
        }
    }

    public String toJson2() {
        Gson g = new Gson();
        return g.toJson(this.buildMap());
    }

    /**
     * A null input makes Gson return null, which applyMap skips. The result is a state with no
     * widths and no sort key.
     */
    public static TableState fromJson2(String s) {
        Gson g = new Gson();
        Map<String, Map<String, String>> map = (Map<String, Map<String, String>>) g.fromJson(s, Map.class);
        TableState state = new TableState();
        state.applyMap(map);

        return state;
    }
}
