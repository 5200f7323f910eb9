/*
 * Three rendering choices that TextPainter passes, with a font size, to the antialiasing helper.
 */
package com.beltavia.etax.desktop.tools.ui;

public enum RenderHints {
    DEFAULT,
    ON,
    OFF
}
