/*
 * Holds two selectable options in independent fields that start null. Nothing links them or checks
 * that both are set, so code reading a pair must allow either one to be missing.
 */
package com.beltavia.etax.desktop.components;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentPair {

    @SuppressWarnings("unused")
    private static final Logger logger = LoggerFactory.getLogger(ComponentPair.class.getName());

    private SelectableOption first;

    private SelectableOption second;

    public SelectableOption getFirst() {
        return first;
    }

    public void setFirst(SelectableOption first) {
        this.first = first;
    }

    public SelectableOption getSecond() {
        return second;
    }

    public void setSecond(SelectableOption second) {
        this.second = second;
    }
}
