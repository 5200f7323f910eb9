/*
 * Holds a frame's bounds and extended-state flags as a mutable pair. fromFrame takes a snapshot of
 * a live frame, and WindowPreferenceStore writes the pair to Preferences and reads it back.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Rectangle;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic frame state holder class.
 */
public class WindowPlacement {

    private static final Logger LOG = LoggerFactory.getLogger(WindowPlacement.class.getName());

    private Rectangle bounds;
    private int extendedState;

    public static WindowPlacement fromFrame(JFrame frame) {
        final WindowPlacement state = new WindowPlacement();
        // Copies the frame's rectangle so later moves of the frame leave the snapshot unchanged.
        // The setter, by contrast, keeps the rectangle it is given.
        state.bounds = new Rectangle(frame.getBounds());
        state.extendedState = frame.getExtendedState();
        return state;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    public int getExtendedState() {
        return extendedState;
    }

    public void setExtendedState(int extendedState) {
        this.extendedState = extendedState;
    }
}
