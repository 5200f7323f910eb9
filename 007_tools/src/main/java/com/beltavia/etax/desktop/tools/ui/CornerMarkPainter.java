/*
 * Paints a status marker over a StatusAware component. Connected, Disconnected and Attention get a
 * small filled triangle in the top-left corner; Error and Warning get a one-pixel rectangular
 * frame. paintStatus reads the status and paints nothing when it is null, or when the component is
 * an editable text component that has focus; otherwise it dispatches to a colour-specific helper.
 * Each helper draws on a copy of the Graphics that it disposes, so the caller's colour is left
 * unchanged. Coordinates start at 0,0 and use only the component's width and height, so the
 * Graphics must already be in the component's own coordinate space.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.text.JTextComponent;

public class CornerMarkPainter
{
	private static enum Corner
	{
		TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT
	}

	private static Color attentionColor = Color.ORANGE;

	private static Color connectedColor = Color.GREEN;

	private static Color disconnectedColor = Color.RED;

	private static Color errorColor = Color.RED;

	private static Color warningColor = Color.ORANGE;

	/**
	 * Each triangle is inset one pixel from the edges, and its legs are triWidth pixels long.
	 * TOP_LEFT gives the points (1,4), (1,1), (4,1). With width 100, TOP_RIGHT gives (95,1),
	 * (98,1), (98,4).
	 */
	private static void drawCorner(Graphics g, Color color, Corner type,
			Rectangle bounds)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		int x = 0;
		int y = 0;
		int width = bounds.width;
		int height = bounds.height;
		final int triWidth = 3;
		Polygon tri = new Polygon();
		switch (type)
		{
		case TOP_LEFT:
			tri.addPoint(x + 1, y + 1 + triWidth);
			tri.addPoint(x + 1, y + 1);
			tri.addPoint(x + 1 + triWidth, y + 1);
			break;
		case BOTTOM_LEFT:
			tri.addPoint(x + 1, y + height - 2 - triWidth);
			tri.addPoint(x + 1, y + height - 2);
			tri.addPoint(x + 1 + triWidth, y + height - 2);
			break;
		case TOP_RIGHT:
			tri.addPoint(x + width - 2 - triWidth, y + 1);
			tri.addPoint(x + width - 2, y + 1);
			tri.addPoint(x + width - 2, y + 1 + triWidth);
			break;
		case BOTTOM_RIGHT:
			tri.addPoint(x + width - 2 - triWidth, y + height - 2);
			tri.addPoint(x + width - 2, y + height - 2);
			tri.addPoint(x + width - 2, y + height - 2 - triWidth);
			break;
		}
		g2.setColor(color);
		// Filling alone leaves out the polygon's right and bottom edge pixels; drawing the outline
		// afterwards completes the shape.
		g2.fillPolygon(tri);
		g2.drawPolygon(tri);
		g2.dispose();
	}

	private static void drawFrame(Graphics g, Color color, Rectangle bounds)
	{
		Graphics2D g2 = (Graphics2D) g.create();
		int x = 0;
		int y = 0;
		int width = bounds.width;
		int height = bounds.height;
		g2.setColor(color);
		// The frame spans pixels 1 to width-2, leaving a one-pixel margin on each side. For
		// example, width 50 is drawn from x 1 to x 48.
		g2.drawRect(x + 1, y + 1, width - 3, height - 3);
		g2.dispose();
	}

	private static void drawAttention(Graphics g, Rectangle bounds)
	{
		drawCorner(g, attentionColor, Corner.TOP_LEFT, bounds);
	}

	private static void drawConnected(Graphics g, Rectangle bounds)
	{
		drawCorner(g, connectedColor, Corner.TOP_LEFT, bounds);
	}

	private static void drawDisconnected(Graphics g, Rectangle bounds)
	{
		drawCorner(g, disconnectedColor, Corner.TOP_LEFT, bounds);
	}

	private static void drawError(Graphics g, Rectangle bounds)
	{
		drawFrame(g, errorColor, bounds);
	}

	private static void drawWarning(Graphics g, Rectangle bounds)
	{
		drawFrame(g, warningColor, bounds);
	}

	public static void paintStatus(Graphics g, StatusAware component)
	{
		if (component.getStatus() == null)
		{
			return;
		}
		// Every StatusAware passed in must also be an AWT Component, or this cast throws
		// ClassCastException.
		Component comp = (Component) component;
		Rectangle bounds = comp.getBounds();
		boolean editable = false;
		if (comp instanceof JTextComponent)
		{
			editable = ((JTextComponent) comp).isEditable();
		}
		// No marker is drawn while the user can type into the focused field.
		if (editable && comp.hasFocus())
		{
			return;
		}
		// A status not listed in these cases paints nothing.
		switch (component.getStatus())
		{
		case Connected:
			drawConnected(g, bounds);
			break;
		case Disconnected:
			drawDisconnected(g, bounds);
			break;
		case Error:
			drawError(g, bounds);
			break;
		case Warning:
			drawWarning(g, bounds);
			break;
		case Attention:
			drawAttention(g, bounds);
			break;
		}
	}
}
