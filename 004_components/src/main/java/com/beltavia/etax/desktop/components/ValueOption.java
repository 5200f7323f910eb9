/*
 * Adds one untyped data slot to a selectable option, null until setData runs; callers attach any
 * object and must cast it back when they read it.
 */
package com.beltavia.etax.desktop.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ValueOption extends SelectableOption {

    @SuppressWarnings("unused")
    private static final Logger logger = LoggerFactory.getLogger(ValueOption.class.getName());
    private Object data;

    public ValueOption(String label, String value) {
        super(label, value);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
