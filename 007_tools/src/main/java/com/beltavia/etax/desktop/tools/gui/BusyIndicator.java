package com.beltavia.etax.desktop.tools.gui;

/**
 * Blocks a window with a busy glass pane while work runs.
 */
public class BusyIndicator extends com.beltavia.etax.desktop.tools.ui.BusyIndicator {
}
