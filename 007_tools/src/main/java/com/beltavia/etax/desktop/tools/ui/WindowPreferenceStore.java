/*
 * Saves a WindowPlacement in Preferences under two keys and reads it back. Each key joins prefix,
 * name and suffix with dots: prefix "main" and suffix "1" give "main.bounds.1" and
 * "main.extended.state.1". save and load therefore need the same prefix and suffix to meet.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Frame;
import java.util.prefs.Preferences;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class saves and restores frames bound and extended state via Java Preferences.
 */
public class WindowPreferenceStore {
    private static final Logger LOG = LoggerFactory.getLogger(WindowPreferenceStore.class.getName());

    private static final String BOUNDS_KEY = "bounds";
    private static final String EXTENDED_STATE_KEY = "extended.state";


    public static void save(WindowPlacement state, String prefix, String suffix, Preferences prefs) {
        // save bounds rectangle
        prefs.put(String.join(".", prefix, BOUNDS_KEY, suffix), SwingUtils.formatRectangle(state.getBounds()));

        // save frame extended state flags
        prefs.put(String.join(".", prefix, EXTENDED_STATE_KEY, suffix), String.valueOf(state.getExtendedState()));
    }

    public static WindowPlacement load(String prefix, String suffix, Preferences prefs) {
        final WindowPlacement wm = new WindowPlacement();
        wm.setBounds(SwingUtils.parseRectangle(prefs.get(String.join(".", prefix, BOUNDS_KEY, suffix), "")));
        // A missing or non-numeric entry falls back to Frame.NORMAL, so a stored "abc" loads as a
        // normal, unmaximised frame.
        wm.setExtendedState(
            NumberUtils.toInt(prefs.get(String.join(".", prefix, EXTENDED_STATE_KEY, suffix), String.valueOf(Frame.NORMAL)), Frame.NORMAL));

        return wm;
    }

}
