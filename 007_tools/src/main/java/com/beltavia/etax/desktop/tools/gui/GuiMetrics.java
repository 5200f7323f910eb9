package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.FontUtils;

/**
 * Sizes of the user interface.
 */
public final class GuiMetrics {

	/**
	 * The base font size of the look and feel (see {@link FontUtils#baseFontSize}).
	 */
	public static final float baseSize = FontUtils.baseFontSize;

	private GuiMetrics() {
	}
}
