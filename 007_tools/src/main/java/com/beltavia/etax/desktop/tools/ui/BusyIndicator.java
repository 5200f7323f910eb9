package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Blocks a window with a busy glass pane while work runs (see {@link BusyGlassPane2}).
 */
public class BusyIndicator extends BusyGlassPane2 {

	public static void show(final Component window) {
		if (window instanceof JFrame) {
			blockFrame((JFrame) window);
		} else if (window instanceof JDialog) {
			blockDialog((JDialog) window);
		} else {
			blockComponent(window);
		}
	}

	public static void hide(final Component window) {
		if (window instanceof JFrame) {
			unblockFrame((JFrame) window);
		} else if (window instanceof JDialog) {
			unblockDialog((JDialog) window);
		} else {
			unblockComponent(window);
		}
	}
}
