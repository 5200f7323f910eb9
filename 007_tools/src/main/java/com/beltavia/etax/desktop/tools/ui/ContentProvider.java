package com.beltavia.etax.desktop.tools.ui;

/**
 * A simple interface that provides access to the inner content of a wrapper object.
 *
 */
public interface ContentProvider {

    /**
     * Retrieve the inner content holder.
     *
     * @return the inner content holder
     */
    Content getContent();

}
