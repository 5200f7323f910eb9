/*
 * Frames one content panel inside a fixed-colour background border, with a stepped drop shadow and
 * a dark outline around the content. The constructor picks one of two fill styles and loads the
 * colours, then addContent places the child in the centre cell of a three-by-three form layout.
 * Each repaint fills the whole panel, draws the inner frame, then reads the bounds of child 0 to
 * place the shadow and outline. Because painting reads child 0, addContent must be called before
 * the panel is first painted. The colour fields are static, so every construction rewrites them
 * for all instances.
 */
package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GradientPanel2 extends JPanel
{
	private static final Logger logger = LoggerFactory.getLogger(GradientPanel2.class);

	/**
	 * Inset, in pixels, between the panel edge and the inner frame on every side.
	 */
	private static int borderWidth = 20;

	private static Color backgroundColor;

	private static Color fillColor;

	private static Color outlineColor;

	private static Color midColor;

	private static Color highlightColor;

	private static Color gradientEnd;

	private static Color darkOutlineColor;

	private static Color shadowColor;

	/**
	 * When true, paintGradient draws a single flat fill; when false, paintFlat adds a vertical
	 * gradient to the lower part of the frame.
	 */
	private boolean gradient = true;

	public GradientPanel2(boolean useGradient)
	{
		gradient = useGradient;
		initColors();
	}

	private void initColors()
	{
		backgroundColor = UIManager.getColor("Panel.background");
		fillColor = new Color(205, 217, 255);
		outlineColor = new Color(190, 182, 195);
		midColor = new Color(204, 200, 209);
		highlightColor = new Color(222, 217, 224);
		gradientEnd = new Color(205, 217, 255);
		darkOutlineColor = new Color(0, 51, 84);
		shadowColor = new Color(0, 0, 0, 0.1f);
	}

	public JPanel addContent(JPanel content)
	{
		// The outer rows and columns start at 10px and share extra space equally, keeping the
		// content centred at no less than 655 by 427 pixels, or larger if its preferred size is
		// bigger.
		FormLayout layout = new FormLayout("10px:grow(0.5), fill:max(655px;pref), 10px:grow(0.5)",
				"10px:grow(0.5), fill:max(427px;pref), 10px:grow(0.5)");
		setLayout(layout);
		add(content, new CellConstraints().xy(2, 2));
		// Minimum size is taken from the layout once the child is added, so it includes the
		// child's preferred size at that moment.
		setMinimumSize(layout.minimumLayoutSize(this));
		return this;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		paintFrame(g, this, getWidth(), getHeight());
	}

	private void paintFrame(Graphics g, Component c,
			final int width, final int height)
	{
		// Works on a copy so the colour and paint set below don't carry over to the caller's
		// Graphics; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		// Sized one pixel past the panel in each direction. For a 700x500 panel this is
		// 0,0,701,501, and after shrinking by the 20px border it becomes 20,20,661,461.
		Rectangle resizeFrame = new Rectangle(0, 0, width + 1, height + 1);
		if (gradient)
		{
			paintGradient(g2, resizeFrame);
		}
		else
		{
			paintFlat(g2, resizeFrame);
		}
		g2.dispose();
	}

	private void paintGradient(Graphics2D g2, Rectangle resizeFrame)
	{
		// start to draw the background
		// color this area
		g2.setColor(backgroundColor);
		g2.fill(resizeFrame);
		resizeFrame.grow(-borderWidth, -borderWidth);
		// fill the area
		g2.setColor(fillColor);
		g2.fill(resizeFrame);
		g2.draw(resizeFrame);
		// Grows back one pixel so the outline sits just outside the filled area. In the example:
		// 19,19,663,463.
		resizeFrame.grow(1, 1);
		// draw an outline and shadow around the area.
		g2.setColor(outlineColor);
		g2.draw(resizeFrame);
		// Each one-pixel shift down and right before drawing the bottom and right edges leaves
		// three stepped lines: outline, mid, then highlight colour. In the example the first
		// bottom edge runs along y=482 from x=20 to x=683.
		resizeFrame.setLocation(resizeFrame.x + 1, resizeFrame.y + 1);
		g2.setColor(outlineColor);
		g2.drawLine(resizeFrame.x, resizeFrame.y
				+ resizeFrame.height, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		g2.drawLine(resizeFrame.x
				+ resizeFrame.width, resizeFrame.y, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		resizeFrame.setLocation(resizeFrame.x + 1, resizeFrame.y
				+ 1);
		// Shadow #1
		g2.setColor(midColor);
		g2.drawLine(resizeFrame.x, resizeFrame.y
				+ resizeFrame.height, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		g2.drawLine(resizeFrame.x
				+ resizeFrame.width, resizeFrame.y, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		resizeFrame.setLocation(resizeFrame.x + 1, resizeFrame.y
				+ 1);
		// Shadow #2
		g2.setColor(highlightColor);
		g2.drawLine(resizeFrame.x, resizeFrame.y
				+ resizeFrame.height, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		g2.drawLine(resizeFrame.x
				+ resizeFrame.width, resizeFrame.y, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		// start to draw the shadow
		Rectangle shadow = getComponent(0).getBounds();
		shadow.setSize(shadow.width - 1, shadow.height - 1);
		shadow.grow(1, 1);
		g2.setColor(shadowColor);
		// Three fills of 10% black at offsets of 2, 3 and 4 pixels overlap. The overlapped parts
		// get darker, while the outer edge stays lightest.
		shadow.translate(2, 2);
		g2.fill(shadow);
		shadow.translate(1, 1);
		g2.fill(shadow);
		shadow.translate(1, 1);
		g2.fill(shadow);
		// draw the outline arround the content area
		shadow.translate(-4, -4);
		g2.setColor(darkOutlineColor);
		g2.draw(shadow);
	}

	private void paintFlat(Graphics2D g2, Rectangle resizeFrame)
	{
		// start to draw the background
		// color this area
		g2.setColor(backgroundColor);
		g2.fill(resizeFrame);
		resizeFrame.grow(-borderWidth, -borderWidth);
		// fill the area
		int gray = (int) (resizeFrame.height * 0.35); // the lower 35% is painted with a gradient
		Rectangle grayArea = new Rectangle(resizeFrame.x, resizeFrame.y, resizeFrame.width + 1,
				Math.max(0, resizeFrame.height - gray));
		g2.setColor(fillColor);
		g2.fill(grayArea);
		// The extra row and column make the fill reach the pixels that the later outline and edge
		// lines touch.
		Rectangle gradientArea = new Rectangle(grayArea.x, resizeFrame.y + grayArea.height,
				resizeFrame.width + 1, resizeFrame.height - grayArea.height + 1);
		Point2D up = new Point2D.Double(gradientArea.getX(), gradientArea.getY());
		Point2D down = new Point2D.Double(gradientArea.getX(), gradientArea.getMaxY());
		g2.setPaint(new GradientPaint(up, fillColor, down, gradientEnd));
		g2.fill(gradientArea);
		resizeFrame.grow(1, 1);
		// draw an outline and shadow around the area.
		g2.setColor(outlineColor);
		g2.draw(resizeFrame);
		resizeFrame.setLocation(resizeFrame.x + 1, resizeFrame.y + 1);
		g2.setColor(outlineColor);
		g2.drawLine(resizeFrame.x, resizeFrame.y
				+ resizeFrame.height, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		g2.drawLine(resizeFrame.x
				+ resizeFrame.width, resizeFrame.y, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		resizeFrame.setLocation(resizeFrame.x + 1, resizeFrame.y
				+ 1);
		// Shadow #1
		g2.setColor(midColor);
		g2.drawLine(resizeFrame.x, resizeFrame.y
				+ resizeFrame.height, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		g2.drawLine(resizeFrame.x
				+ resizeFrame.width, resizeFrame.y, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		resizeFrame.setLocation(resizeFrame.x + 1, resizeFrame.y
				+ 1);
		// Shadow #2
		g2.setColor(highlightColor);
		g2.drawLine(resizeFrame.x, resizeFrame.y
				+ resizeFrame.height, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);
		g2.drawLine(resizeFrame.x
				+ resizeFrame.width, resizeFrame.y, resizeFrame.x
				+ resizeFrame.width, resizeFrame.y
				+ resizeFrame.height);

		// start to draw the shadow
		Rectangle shadow = getComponent(0).getBounds();
		shadow.setSize(shadow.width - 1, shadow.height - 1);
		shadow.grow(1, 1);
		g2.setColor(shadowColor);
		shadow.translate(2, 2);
		g2.fill(shadow);
		shadow.translate(1, 1);
		g2.fill(shadow);
		shadow.translate(1, 1);
		g2.fill(shadow);
		// draw the outline arround the content area
		shadow.translate(-4, -4);
		g2.setColor(darkOutlineColor);
		g2.draw(shadow);
	}
}
