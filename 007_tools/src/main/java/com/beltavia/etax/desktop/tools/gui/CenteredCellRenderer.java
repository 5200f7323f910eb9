package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.CenteredTableCellRenderer;

/**
 * A table cell renderer that centers its value.
 */
public class CenteredCellRenderer extends CenteredTableCellRenderer {
}
