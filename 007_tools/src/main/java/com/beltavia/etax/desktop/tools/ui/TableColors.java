/*
 * Maps TableBackground values to fixed colors and applies the result to a renderer.
 * applyBackground casts the renderer to Component, so the renderer must also be a Component.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper to handle background colors of table
 */
public class TableColors {
	private static final Logger log = LoggerFactory.getLogger(TableColors.class);

	public static final Color blue = new Color(219, 229, 241);

	public static final Color paleBlue = new Color(237, 242, 248);

	public static final Color red = new Color(255, 203, 203);

	public static final Color green = new Color(202, 237, 167);

	public static final Color grey = new Color(242, 242, 242);

	public static Color getBackgroundColor(TableBackground background) {
		switch (background) {
			case NO_TABLE_BACKGROUND:
				return null;
			case BLUE:
				return blue;
			case PALE_BLUE:
				return paleBlue;
			case RED:
				return red;
			case GREEN:
				return green;
			case GREY:
				return grey;
			default:
				// Reached for any constant not listed above, giving no color.
				return null;
		}
	}

    public static void applyBackground(StyleAware renderer) {
		TableBackground background = renderer.getBackgroundStyle();

        // Returning early leaves the renderer's current background as it is, rather than setting
        // the null that the mapping gives for NO_TABLE_BACKGROUND.
        if (background == null || background == TableBackground.NO_TABLE_BACKGROUND) {
            return;
        }

        ((Component) renderer).setBackground(getBackgroundColor(background));
    }

}
