package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.PaddedCellRenderer;

/**
 * A table cell renderer that shows its value left aligned, with padding.
 */
public class LeftAlignedCellRenderer extends PaddedCellRenderer {
}
