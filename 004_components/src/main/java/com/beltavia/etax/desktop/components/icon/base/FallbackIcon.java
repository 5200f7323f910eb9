/*
 * An icon that paints nothing and has no paint. Its size is 0 by 0 until setSize is called.
 * getDefaultSize offers 16 by 16, but only setSize changes the sizes the icon reports.
 */
package com.beltavia.etax.desktop.components.icon.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Paint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FallbackIcon extends BaseComponentIcon implements SizedIcon {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(FallbackIcon.class);

	int width;
	int height;

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public void setSize(final Dimension size) {
		width = size.width;
		height = size.height;
	}

	@Override
	public Dimension getDefaultSize() {
		return new Dimension(16, 16);
	}

	@Override
	public Paint getPaint() {
		return null;
	}

	@Override
	public void paintIconContent(final Component c, final Graphics g, final int x, final int y) {
	}

}
