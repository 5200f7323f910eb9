package com.beltavia.etax.desktop.tools.gui;

/**
 * How text is rendered: {@code DEFAULT} smooths text from the antialiasing font size on (see {@link TextPainter}).
 */
public enum FontWeight {
	DEFAULT
}
