/*
 * Keeps a list of selectable options and records which one is selected.
 */
package com.beltavia.etax.desktop.components;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OptionGroup {

    @SuppressWarnings("unused")
    private static final Logger logger = LoggerFactory.getLogger(OptionGroup.class.getName());

    private SelectableOption selected;

    /**
     * getOptions hands out this same list, so callers add and remove options on it directly.
     */
    private List<SelectableOption> options = new ArrayList<SelectableOption>();

    public SelectableOption getSelected() {
        return selected;
    }

    /**
     * Accepts any option, or null, without checking that it is in the list.
     */
    public void setSelected(SelectableOption selected) {
        this.selected = selected;
    }

    public List<SelectableOption> getOptions() {
        return options;
    }


}
