package com.beltavia.etax.desktop.tools.ui;

/**
 * Style aware UI components. Border and background style allow their content to show differently.
 *
 */
public interface StyleAware {

    /**
     * Retrieves the border style for the object - if set.
     *
     * @return the border style of this component
     */
    TableBorder getBorderStyle();

    /**
     * Sets the border style for a given component.
     *
     * @param borderStyle the desired border style
     */
    void setBorderStyle(TableBorder borderStyle);

    /**
     * Retrieves the background style for the object - if set.
     *
     * @return the current background style
     */
    TableBackground getBackgroundStyle();

    /**
     * Sets a background style for a given component.
     *
     * @param backgroundStyle the desired background style
     */
    void setBackgroundStyle(TableBackground backgroundStyle);

}
