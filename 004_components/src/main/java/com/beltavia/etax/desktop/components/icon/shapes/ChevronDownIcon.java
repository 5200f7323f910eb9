/*
 * Paints a downward V as a stroked open polyline in a 64 by 64 design space, scaled to the size
 * last given to setSize. paintIconContent copies the Graphics, moves it to x,y and scales it, then
 * paint reads any SRC_OVER alpha. From there control passes through drawWithAlpha, drawArrowGroup
 * and drawArrowLayer to drawArrow, and each level restores the transform it found.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class ChevronDownIcon extends AbstractIcon {
	private static final Logger logger = LoggerFactory.getLogger(ChevronDownIcon.class.getName());

	private float alpha = 1.000000f;
	int width;
	int height;

	public void paint(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Reset on each call; only a SRC_OVER composite passes its alpha on, and any other rule
		// leaves the arrow opaque.
		alpha = 1.0f;
		Composite composite = g2.getComposite();
		if (composite instanceof AlphaComposite) {
			AlphaComposite ac = (AlphaComposite) composite;
			if (ac.getRule() == AlphaComposite.SRC_OVER) {
				alpha = ac.getAlpha();
			}
		}

		AffineTransform af0 = g2.getTransform();
		drawWithAlpha(g2);
		g2.setTransform(af0);

	}

	private void drawArrow(Graphics2D g2) {
		GeneralPath path = new GeneralPath();
		// Apex at (32,38) with arms up to (20,26) and (44,26), so the V is 24 units wide and 12
		// tall.
		path.moveTo(44, 26);
		path.lineTo(32, 38);
		path.lineTo(20, 26);
		g2.setPaint(getPaint());
		// Width 4, square caps, miter joins with limit 10, no dash.
		g2.setStroke(new BasicStroke(4, 2, 0, 10, null, 0));
		g2.draw(path);
	}

	private void drawArrowLayer(Graphics2D g2) {
		AffineTransform af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawArrow(g2);
		g2.setTransform(af0);

	}

	private void drawArrowGroup(Graphics2D g2) {
		AffineTransform af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawArrowLayer(g2);
		g2.setTransform(af0);

	}

	private void drawWithAlpha(Graphics2D g2) {
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.000000f * alpha));
		AffineTransform af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, -0.000000f, -0.000000f));
		drawArrowGroup(g2);
		g2.setTransform(af0);
	}

	public int getInsetX() {
		return 19;
	}

	public int getInsetY() {
		return 25;
	}

	public int getBoundsWidth() {
		return 27;
	}

	public int getBoundsHeight() {
		return 15;
	}

	public int getDesignWidth() {
		return 64;
	}

	public int getDesignHeight() {
		return 64;
	}

	@Override
	public int getIconHeight() {
		return this.height;
	}

	@Override
	public int getIconWidth() {
		return this.width;
	}

	@Override
	public void setSize(Dimension size) {
		this.width = size.width;
		this.height = size.height;
	}

	@Override
	public void paintIconContent(Component c, Graphics gr, int x, int y) {
		// This is a copy, so the hint, composite, paint and stroke set below end with dispose()
		// and leave the caller's Graphics as it was.
		Graphics2D g2 = (Graphics2D) gr.create();
		g2.translate(x, y);
		// The smaller ratio keeps the aspect: at 24 by 24 the scale is 24/64 = 0.375, which puts
		// the apex at (12, 14.25). Before setSize runs both fields are 0, which gives a scale of
		// 0.
		double sx = Math.min((double) this.width / getDesignWidth(), (double) this.height / getDesignHeight());
		g2.scale(sx, sx);
		paint(g2);
		g2.dispose();
	}

	@Override
	public Dimension getDefaultSize() {
		return new Dimension(24, 24);
	}

}
