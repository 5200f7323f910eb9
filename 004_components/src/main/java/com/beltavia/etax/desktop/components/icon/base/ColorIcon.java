/*
 * Holds one Paint for a ComponentIcon. getColor, getIconPaint and getFillPaint all read it through
 * getPaint, so overriding getPaint changes all three together.
 */
package com.beltavia.etax.desktop.components.icon.base;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Paint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ColorIcon extends BaseComponentIcon {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(ColorIcon.class);
	private Paint paint;

	@Override
	public Paint getPaint() {
		return paint;
	}

	/**
	 * Stores the paint as given, including null; the value is not checked.
	 */
	public void setColor(final Paint paint) {
		this.paint = paint;
	}

	/** The paint of the shape, as the drawings of the shapes name it. */
	public Paint getColor() {
		return getPaint();
	}

	public Paint getIconPaint() {
		return getPaint();
	}

	public Paint getFillPaint() {
		return getPaint();
	}

	/**
	 * Reads the field directly and bypasses any getPaint override.
	 */
	protected final Paint getBasePaint() {
		return paint;
	}

	@Override
	public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		paintIconContent(c, g, x, y);
	}

}
