/*
 * Paints a single filled outline from a 48 by 48 layout, scaled to the size given to setSize.
 * paintIconContent copies the Graphics, translates it, scales by the smaller of width/48 and
 * height/48, and calls paintOn. paintOn carries the caller's SRC_OVER alpha into drawAlphaLayer
 * before the body is filled.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;

import java.awt.AlphaComposite;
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

public class FolderIcon extends AbstractIcon implements SizedIcon {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(FolderIcon.class.getName());

	private float alpha;

	int width;
	int height;

	public FolderIcon() {
		alpha = 1f;
	}

	public void paintOn(final Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Reset first so that an alpha read on an earlier paint does not carry over when the
		// current composite is not SRC_OVER.
		alpha = 1f;
		Composite composite = g.getComposite();
		if (composite instanceof AlphaComposite) {
			AlphaComposite alphaComposite = (AlphaComposite) composite;
			if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
				alpha = alphaComposite.getAlpha();
			}
		}
		AffineTransform restoreTransform = g.getTransform();
		drawAlphaLayer(g);
		g.setTransform(restoreTransform);
	}

	/**
	 * Two closed subpaths of straight lines, the outer outline and an inner contour lying inside
	 * it, filled together with the icon paint.
	 */
	private void drawBody(final Graphics2D g) {
		GeneralPath path = new GeneralPath();
		path.moveTo(39.9f, 26.7000f);
		path.lineTo(33.0f, 16.1000f);
		path.lineTo(39.9f, 5.5000f);
		path.lineTo(8.900002f, 5.5000f);
		path.lineTo(8.900002f, 42.5000f);
		path.lineTo(10.900002f, 42.5000f);
		path.lineTo(10.900002f, 26.7000f);
		path.lineTo(39.9f, 26.7000f);
		path.closePath();
		path.moveTo(10.900002f, 7.5000f);
		path.lineTo(36.2f, 7.5000f);
		path.lineTo(30.6f, 16.1000f);
		path.lineTo(36.2f, 24.7000f);
		path.lineTo(10.9f, 24.7000f);
		path.lineTo(10.9f, 7.5000f);
		path.closePath();
		g.setPaint(this.getPaint());
		g.fill(path);
	}

	/**
	 * Builds the layout square without filling or stroking it, so it paints nothing.
	 */
	private void drawFrame(final Graphics2D g) {
		GeneralPath path = new GeneralPath();
		path.moveTo(0.0000f, 0.0000f);
		path.lineTo(48.0000f, 0.0000f);
		path.lineTo(48.0000f, 48.0000f);
		path.lineTo(0.0000f, 48.0000f);
		path.closePath();
	}

	private void drawShapes(final Graphics2D g) {
		AffineTransform restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, 0.0000f, 0.0000f));
		drawBody(g);
		g.setTransform(restoreTransform);
		restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, 0.0000f, 0.0000f));
		drawFrame(g);
		g.setTransform(restoreTransform);
	}

	private void drawAlphaLayer(final Graphics2D g) {
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f * alpha));
		AffineTransform restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, -0.0000f, -0.0000f));
		drawShapes(g);
		g.setTransform(restoreTransform);
	}

	/**
	 * The natural bounds match the body's lines: x runs from 8.9 to 39.9 and y from 5.5 to 42.5,
	 * giving 31 by 37 near the origin (9, 6).
	 */
	public int getOriginX() {
		return 9;
	}

	public int getOriginY() {
		return 6;
	}

	public int getNaturalWidth() {
		return 31;
	}

	public int getNaturalHeight() {
		return 37;
	}

	public int getLayoutWidth() {
		return 48;
	}

	public int getLayoutHeight() {
		return 48;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	/**
	 * Stores the size without checks; a null size throws NullPointerException.
	 */
	@Override
	public void setSize(final Dimension size) {
		width = size.width;
		height = size.height;
	}

	/**
	 * For example, 48 by 16 gives scale min(1, 1/3), so the drawing fills 16 by 16 from (x, y) and
	 * leaves the rest of the width blank.
	 */
	@Override
	public void paintIconContent(final Component c, final Graphics g, final int x, final int y) {
		final Graphics2D g2D = (Graphics2D) g.create();
		g2D.translate(x, y);
		final double scale = Math.min((double) width / getLayoutWidth(), (double) height / getLayoutHeight());
		g2D.scale(scale, scale);
		paintOn(g2D);
		g2D.dispose();
	}

	/**
	 * Equal to the layout size, so the default scale is 1.
	 */
	@Override
	public Dimension getDefaultSize() {
		return new Dimension(48, 48);
	}

}
