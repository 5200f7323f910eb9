/*
 * Paints a one-pixel line along a component's bottom edge. Unless the border is selected or plain,
 * it also paints a vertical shadow line at the right edge, shortened at both ends by an offset.
 * Colors and offset start from TableStyles values. setMuted switches both colors to one fixed grey
 * with zero offset, or restores the defaults.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Border of a cell.
 */
public class CellBorder extends AbstractBorder {
	private static final Logger log = LoggerFactory.getLogger(CellBorder.class);

	private Color borderColor;
	private Color shadowColor;
	private int   offset;
	private boolean selected;

	private boolean plain;

	public CellBorder() {
		this(false);
	}

	public CellBorder(boolean plain) {
		this.plain = plain;
		borderColor = TableStyles.border;
		shadowColor = TableStyles.grey;
		offset = 2;
	}

	/**
	 * Returns whether the border is painted as selected, i.e. without the right shadow line.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Specifies whether the border is painted as selected, i.e. without the right shadow line.
	 */
	public void setSelected(boolean newFlag) {
		selected = newFlag;
	}

	public void setMuted(boolean muted) {
		if (muted) {
			borderColor = new Color(171, 173, 179);
			shadowColor = new Color(171, 173, 179);
			offset = 0;
		} else {
			borderColor = TableStyles.border;
			shadowColor = TableStyles.grey;
			offset = 2;
		}
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1, 1);
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Works on a copy so the translation and color changes stay off the caller's Graphics;
		// dispose releases the copy.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.translate(x, y);

		g2.setColor(borderColor);
		g2.drawLine(0, h-1, w-1, h-1);

		if (!selected && !plain) {
			g2.setPaint(shadowColor);
			// With h = 20 and offset 2 the line runs from y = 2 to y = 16; when muted (offset 0)
			// it runs from y = 0 to y = 18.
			g2.drawLine(w-1, offset, w-1, h-1-(offset+1));
		}

		g2.translate(-x, -y);
		g2.dispose();
	}
}
