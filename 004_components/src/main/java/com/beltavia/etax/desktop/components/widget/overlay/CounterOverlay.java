package com.beltavia.etax.desktop.components.widget.overlay;

import com.beltavia.etax.desktop.components.input.CounterBadge;

import java.awt.Color;

/**
 * A counter drawn over the upper right corner of a button (e.g. the number of open notifications).
 */
public class CounterOverlay extends CounterBadge {

	/**
	 * Sets the colour that fills the badge.
	 */
	public void setOverlayColor(final Color overlayColor) {
		// Only a second name for the badge's inner colour.
		setInnerColor(overlayColor);
	}

	/**
	 * Sets the colour of the number and of the ring around the badge.
	 */
	public void setTextColor(final Color textColor) {
		// A single colour serves both, set as the badge's border colour.
		setBorderColor(textColor);
	}
}
