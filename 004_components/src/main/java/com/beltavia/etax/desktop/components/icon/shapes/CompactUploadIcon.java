/*
 * Strokes a vertical line with a chevron at its top over an open tray, in a 32 by 32 coordinate
 * space scaled to the size given to setSize. paintIconContent scales a copy of the Graphics and
 * calls paint, which keeps any SRC_OVER alpha before drawParts draws the three strokes. drawStem
 * sets the paint and a butt-capped stroke. drawChevron swaps in a square-capped stroke that
 * drawTray also uses, so the call order decides each part's caps.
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

public class CompactUploadIcon
		extends AbstractIcon {

	private final static Logger log = LoggerFactory.getLogger(CompactUploadIcon.class.getName());
	
	/**
	 * Paints the compact upload icon.
	 *
	 * @param g2 the Graphics2D context to be painted with this icon.
	 */
	public void paint(final Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Reset each call so only the current composite decides the alpha.
		alpha = 1.0f;
		Composite composite = g2.getComposite();
		if (composite instanceof AlphaComposite) {
			final AlphaComposite alphaComposite =
					(AlphaComposite) composite;
			if (alphaComposite.getRule() == AlphaComposite.SRC_OVER)
				alpha = alphaComposite.getAlpha();
		}

		AffineTransform at = g2.getTransform();
		paintWithAlpha(g2);
		g2.setTransform(at);
	}

	private void drawStem(final Graphics2D g2) {
		GeneralPath shape = new GeneralPath();
		shape.moveTo(16.0F, 24.0F);
		shape.lineTo(16.0F, 2.0F);
		g2.setPaint(getColor());
		// Cap 0 is CAP_BUTT, so the line stops exactly at y 2 and 24.
		g2.setStroke(new BasicStroke(2.0F, 0, 0, 10.0F, null, 0.0F));
		g2.draw(shape);
	}

	private void drawChevron(final Graphics2D g2) {
		GeneralPath shape = new GeneralPath();
		shape.moveTo(24.0F, 10.0F);
		shape.lineTo(16.0F, 2.0F);
		shape.lineTo(8.0F, 10.0F);
		// Cap 2 is CAP_SQUARE with miter joins. This stroke stays on g2 for drawTray.
		g2.setStroke(new BasicStroke(2.0F, 2, 0, 10.0F, null, 0.0F));
		g2.draw(shape);
	}

	/**
	 * The tray runs from (2,25) down to y 30, across to x 30 and back up. With square caps it
	 * covers x 1 to 31, matching getOffsetX 1 and getInnerWidth 30.
	 */
	private void drawTray(final Graphics2D g2) {
		GeneralPath shape = new GeneralPath();
		shape.moveTo(2.0F, 25.0F);
		shape.lineTo(2.0F, 30.0F);
		shape.lineTo(30.0F, 30.0F);
		shape.lineTo(30.0F, 25.0F);
		g2.draw(shape);
	}

	private void drawParts(final Graphics2D g2) {
		AffineTransform at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawStem(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawChevron(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawTray(g2);
		g2.setTransform(at);
	}

	private void drawBody(final Graphics2D g2) {
		AffineTransform at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawParts(g2);
		g2.setTransform(at);
	}

	private float alpha = 1.0f;

	private void paintWithAlpha(final Graphics2D g2) {
		// SRC_OVER with the alpha found in paint; any other composite rule on the context is
		// replaced here.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));
		AffineTransform at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -0.0F, -0.0F));
		drawBody(g2);
		g2.setTransform(at);
	}

	@Override
	public int getOffsetX() {
		return 1;
	}

	@Override
	public int getOffsetY() {
		return 1;
	}

	@Override
	public int getInnerWidth() {
		return 30;
	}

	@Override
	public int getInnerHeight() {
		return 31;
	}

	@Override
	public int getBaseWidth() {
		return 32;
	}

	@Override
	public int getBaseHeight() {
		return 32;
	}

	/**
	 * 0 until setSize runs, so an unsized icon reports 0 by 0 and is scaled by 0.
	 */
	int width;
	int height;

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public void setSize(final Dimension size) {
		width = size.width;
		height = size.height;
	}

	@Override
	public void paintIconContent(final Component c, final Graphics g,
			final int x, final int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		// At the default 24 by 24 both ratios are 24/32 = 0.75, so the 32-unit drawing fills 24
		// pixels. For unequal sizes the smaller ratio keeps it square.
		double coef1 = (double) width / (double) getBaseWidth();
		double coef2 = (double) height / (double) getBaseHeight();
		double coef = Math.min(coef1, coef2);
		g2.scale(coef, coef);
		paint(g2);
		g2.dispose();
	}

	@Override
	public Dimension getDefaultSize() {
		return new Dimension(24, 24);
	}

}
