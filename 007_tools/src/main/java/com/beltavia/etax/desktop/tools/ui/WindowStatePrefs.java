package com.beltavia.etax.desktop.tools.ui;

import java.awt.Frame;
import java.util.prefs.Preferences;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class saves and restores frames bound and extended state via Java Preferences.
 */
public class WindowStatePrefs {
    private static final Logger LOG = LoggerFactory.getLogger(WindowStatePrefs.class.getName());

    private static final String BOUNDS_KEY = "bounds";
    private static final String EXTENDED_STATE_KEY = "extended.state";


    public static void save(WindowState state, String prefix, String suffix, Preferences prefs) {
        // save bounds rectangle
        prefs.put(String.join(".", prefix, BOUNDS_KEY, suffix), SwingUtils.formatRectangle(state.getBounds()));

        // save frame extended state flags
        prefs.put(String.join(".", prefix, EXTENDED_STATE_KEY, suffix), String.valueOf(state.getExtendedState()));
    }

    public static WindowState load(String prefix, String suffix, Preferences prefs) {
        final WindowState wm = new WindowState();
        wm.setBounds(SwingUtils.parseRectangle(prefs.get(String.join(".", prefix, BOUNDS_KEY, suffix), "")));
        wm.setExtendedState(
            NumberUtils.toInt(prefs.get(String.join(".", prefix, EXTENDED_STATE_KEY, suffix), String.valueOf(Frame.NORMAL)), Frame.NORMAL));

        return wm;
    }

}
