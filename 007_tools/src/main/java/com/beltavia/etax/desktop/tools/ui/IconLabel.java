package com.beltavia.etax.desktop.tools.ui;

/**
 * A label for a symbol that shows a rounded border while the mouse is over it.
 */
public class IconLabel extends HoverLabel {
}
