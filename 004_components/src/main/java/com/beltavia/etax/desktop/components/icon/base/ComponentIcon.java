/*
 * A Swing Icon that can be resized and that reports its default size and paint and paints its own
 * content; setIconSize routes to setSize, and getIconSize builds a new Dimension from the icon
 * width and height.
 */
package com.beltavia.etax.desktop.components.icon.base;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Paint;

import javax.swing.Icon;

public interface ComponentIcon extends Icon {

	void setSize(Dimension size);

	Dimension getDefaultSize();

	Paint getPaint();

	void paintIconContent(Component c, Graphics g, int x, int y);

	default void setIconSize(final Dimension size) {
		setSize(size);
	}

	default Dimension getIconSize() {
		return new Dimension(getIconWidth(), getIconHeight());
	}
}
