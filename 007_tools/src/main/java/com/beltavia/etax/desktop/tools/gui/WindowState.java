package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.WindowPlacement;

import javax.swing.JFrame;

/**
 * Bounds and extended state of a frame (see {@link WindowPlacement}).
 */
public class WindowState extends WindowPlacement {

	public static WindowState capture(final JFrame frame) {
		final WindowPlacement placement = fromFrame(frame);
		final WindowState state = new WindowState();
		state.setBounds(placement.getBounds());
		state.setExtendedState(placement.getExtendedState());
		return state;
	}
}
