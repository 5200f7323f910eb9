/*
 * Reserves a 2-pixel strip at the top and draws an etched line there. The first row gets a shadow
 * line and the second row a light highlight line, both coloured from the current look and feel.
 * Painting uses a disposable copy of the Graphics translated to the border's origin.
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
 * A simple border with a line on the top
 */
public class TopLineBorder extends AbstractBorder
{
	private static final Logger logger = LoggerFactory.getLogger(TopLineBorder.class);

	public TopLineBorder()
	{
		super();
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		return new Insets(2, 0, 0, 0);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		g2.setColor(UIManager.getColor("controlShadow"));
		g2.drawLine(0, 0, width, 0);
		g2.setPaint(UIManager.getColor("controlLtHighlight"));
		g2.drawLine(0, 1, width, 1);
		g2.translate(-x, -y);
		g2.dispose();
	}
}
