/*
 * Names the background styles a table can take, including none.
 */
package com.beltavia.etax.desktop.tools.ui;

public enum TableBackground {
    NO_TABLE_BACKGROUND,
    BLUE,
    PALE_BLUE,
    RED,
    GREEN,
    GREY,
    FLAT_APPLIANCE,
    FLAT_DIALOG_CONTENT
}
