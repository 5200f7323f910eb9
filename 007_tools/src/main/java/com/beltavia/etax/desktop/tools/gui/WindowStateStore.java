package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.WindowPlacement;
import com.beltavia.etax.desktop.tools.ui.WindowPreferenceStore;

import java.util.prefs.Preferences;

/**
 * Saves and restores the bounds and extended state of a frame (see {@link WindowPreferenceStore}).
 */
public class WindowStateStore extends WindowPreferenceStore {

	public static WindowState load(final String prefix, final String suffix, final Preferences prefs) {
		final WindowPlacement placement = WindowPreferenceStore.load(prefix, suffix, prefs);
		final WindowState state = new WindowState();
		state.setBounds(placement.getBounds());
		state.setExtendedState(placement.getExtendedState());
		return state;
	}
}
