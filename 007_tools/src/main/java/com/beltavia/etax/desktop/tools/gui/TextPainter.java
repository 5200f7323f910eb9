package com.beltavia.etax.desktop.tools.gui;

import com.beltavia.etax.desktop.tools.ui.FontUtils;
import com.beltavia.etax.desktop.tools.ui.RenderHints;

import java.awt.Graphics;

/**
 * Prepares a graphics context for painting text of a given size and weight.
 */
public class TextPainter extends com.beltavia.etax.desktop.tools.ui.TextPainter {

	protected TextPainter() {
	}

	public static void paintText(final int fontSize, final FontWeight weight, final Graphics g) {
		FontUtils.applyAntialiasing(fontSize, RenderHints.valueOf(weight.name()), g);
	}
}
