/*
 * Base for choices that carry a display label and a value, both set by the constructor; each
 * subclass supplies the action that execute runs.
 */
package com.beltavia.etax.desktop.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SelectableOption {

    @SuppressWarnings("unused")
    private static final Logger logger = LoggerFactory.getLogger(SelectableOption.class.getName());
    /**
     * Public as well as exposed by getters, so other code may reassign it directly.
     */
    public String label;
    public String value;


    public SelectableOption(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public abstract void execute();


}
