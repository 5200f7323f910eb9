/*
 * Draws an etched border only on the sides chosen by a bit mask of LEFT, RIGHT, TOP and BOTTOM.
 * Each chosen side reserves a 2-pixel inset and is painted as a shadow line next to a light
 * highlight line. Both colours come from the current look and feel through UIManager.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple border drawing etched lines on the selected sides.
 */
public class SideBorder extends AbstractBorder
{
	private static final Logger logger = LoggerFactory.getLogger(SideBorder.class);

	/**
	 * The side flags are distinct powers of two so callers can combine them with bitwise OR. For
	 * example, TOP | BOTTOM is 12.
	 */
	public static final int LEFT = 1;

	public static final int RIGHT = 2;

	public static final int TOP = 4;

	public static final int BOTTOM = 8;

	/**
	 * Zero selects no side: all insets are 0 and nothing is painted.
	 */
	private int	sides = 0;

	public SideBorder(int theSides)
	{
		super();
		sides = theSides;
	}

	@Override
	/**
	 * Checks whether or not the border is opaque.
	 * Returns true.
	 */
	public boolean isBorderOpaque()
	{
		return true;
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		int top = 0;
		int left = 0;
		int right = 0;
		int bottom = 0;
		// For sides 5 (LEFT | TOP), the insets are top 2 and left 2, with right and bottom 0.
		if ((sides & TOP) > 0)
			top = 2;
		if ((sides & LEFT) > 0)
			left = 2;
		if ((sides & RIGHT) > 0)
			right = 2;
		if ((sides & BOTTOM) > 0)
			bottom = 2;
		return new Insets(top, left, bottom, right);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		// Painting happens on a translated copy, so every line can use coordinates relative to the
		// border's own origin.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		if ((sides & TOP) > 0)
		{
			g2.setColor(UIManager.getColor("controlShadow"));
			g2.drawLine(0, 0, width, 0);
			g2.setPaint(UIManager.getColor("controlLtHighlight"));
			g2.drawLine(0, 1, width, 1);
		}
		if ((sides & LEFT) > 0)
		{
			g2.setColor(UIManager.getColor("controlShadow"));
			g2.drawLine(0, 1, 0, height - 1);
			g2.setPaint(UIManager.getColor("controlLtHighlight"));
			g2.drawLine(1, 1, 1, height - 1);
		}
		if ((sides & BOTTOM) > 0)
		{
			g2.setColor(UIManager.getColor("controlShadow"));
			// The bottom pair sits at height-2 and height-1 so that both lines fall inside the
			// 2-pixel bottom inset. The right pair follows the same rule.
			g2.drawLine(0, height - 2, width, height - 2);
			g2.setPaint(UIManager.getColor("controlLtHighlight"));
			g2.drawLine(0, height - 1, width, height - 1);
		}
		if ((sides & RIGHT) > 0)
		{
			g2.setColor(UIManager.getColor("controlShadow"));
			g2.drawLine(width - 2, 0, width - 2, height);
			g2.setPaint(UIManager.getColor("controlLtHighlight"));
			g2.drawLine(width - 1, 0, width - 1, height);
		}
		g2.translate(-x, -y);
		g2.dispose();
	}
}
