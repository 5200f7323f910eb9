package com.beltavia.etax.desktop.tools.gui;

/**
 * A text label (see {@link com.beltavia.etax.desktop.tools.swing.TextLabel}).
 */
public class TextLabel extends com.beltavia.etax.desktop.tools.swing.TextLabel {
}
