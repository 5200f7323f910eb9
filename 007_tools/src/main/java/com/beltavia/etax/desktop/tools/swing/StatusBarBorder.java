package com.beltavia.etax.desktop.tools.swing;

import com.beltavia.etax.desktop.tools.ui.TopLineBorder;

/**
 * The border of the status bar: a line on top (see {@link TopLineBorder}).
 */
public class StatusBarBorder extends TopLineBorder {
}
