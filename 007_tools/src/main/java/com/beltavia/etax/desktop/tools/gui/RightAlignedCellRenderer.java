package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.PaddedRightRenderer;

/**
 * A table cell renderer that shows its value right aligned, with padding.
 */
public class RightAlignedCellRenderer extends PaddedRightRenderer {
}
