/*
 * Draws an outlined picture in a 64 by 64 coordinate space and scales it to the size given to
 * setSize. paintIconContent moves a copy of the Graphics to x,y, scales it and calls paint. paint
 * picks up any SRC_OVER alpha already on the context, then paintWithAlpha, drawBody and drawParts
 * draw the pieces. drawBox sets the paint and the 2-unit stroke that every later part reuses, so
 * it has to run first.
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
import java.awt.geom.Line2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class ArchiveIcon
		extends AbstractIcon {
	
	private final static Logger log = LoggerFactory.getLogger(ArchiveIcon.class.getName());
	
	/**
	 * Paints the archive icon.
	 *
	 * @param g2 the Graphics2D context to be painted with this icon.
	 */
	public void paint(final Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		// Reset on every call so a value from an earlier paint does not carry over. Only a
		// SRC_OVER AlphaComposite passes its alpha on; any other composite leaves it at 1.
		alpha = 1.0f;
		Composite composite = g2.getComposite();
		if (composite instanceof AlphaComposite) {
			final AlphaComposite alphaComposite =
					(AlphaComposite) composite;
			if (alphaComposite.getRule() == AlphaComposite.SRC_OVER)
				alpha = alphaComposite.getAlpha();
		}
		
		// Only the transform is put back. The hint, composite, paint and stroke set during drawing
		// stay on g2, and paintIconContent keeps them off the caller's Graphics by using a copy.
		AffineTransform at = g2.getTransform();
		paintWithAlpha(g2);
		g2.setTransform(at);
	}
	
	/**
	 * Box open at the top, from (54,18) down, across and up to (10,18). Each corner's control
	 * points sit 2.209 from its ends, about 0.552 times the 4-unit radius, which approximates a
	 * quarter circle.
	 */
	private void drawBox(final Graphics2D g2) {
		GeneralPath shape = new GeneralPath();
		shape.moveTo(54.0F, 18.0F);
		shape.lineTo(54.0F, 58.0F);
		shape.curveTo(54.0F, 60.209F, 52.209F, 62.0F, 50.0F, 62.0F);
		shape.lineTo(14.0F, 62.0F);
		shape.curveTo(11.791F, 62.0F, 10.0F, 60.209F, 10.0F, 58.0F);
		shape.lineTo(10.0F, 18.0F);
		g2.setPaint(getColor());
		// Cap 2 is CAP_SQUARE and join 0 is JOIN_MITER, so open ends reach half the 2-unit width
		// past their endpoints.
		g2.setStroke(new BasicStroke(2.0F, 2, 0, 10.0F, null, 0.0F));
		g2.draw(shape);
	}
	
	private void drawCenterLine(final Graphics2D g2) {
		var newShape = new Line2D.Float(32.0F, 27.0F, 32.0F, 49.0F);
		g2.draw(newShape);
	}
	
	private void drawLeftLine(final Graphics2D g2) {
		var newShape = new Line2D.Float(22.0F, 27.0F, 22.0F, 49.0F);
		g2.draw(newShape);
	}
	
	private void drawRightLine(final Graphics2D g2) {
		var newShape = new Line2D.Float(42.0F, 27.0F, 42.0F, 49.0F);
		g2.draw(newShape);
	}
	
	private void drawTab(final Graphics2D g2) {
		GeneralPath shape = new GeneralPath();
		shape.moveTo(22.0F, 12.0F);
		shape.lineTo(22.0F, 2.0F);
		shape.lineTo(42.0F, 2.0F);
		shape.lineTo(42.0F, 12.0F);
		g2.draw(shape);
	}
	
	private void drawBar(final Graphics2D g2) {
		var newShape = new Line2D.Float(60.0F, 12.0F, 4.0F, 12.0F);
		g2.draw(newShape);
	}
	
	private void drawParts(final Graphics2D g2) {
		AffineTransform at = g2.getTransform();
		// The identity matrix leaves coordinates as they are, and each part is bracketed by saving
		// and restoring the transform.
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawBox(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawCenterLine(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawLeftLine(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawRightLine(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawTab(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawBar(g2);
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
		// Installs SRC_OVER with the alpha read in paint, so a caller's translucency is kept while
		// any other composite rule is replaced.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));
		AffineTransform at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -0.0F, -0.0F));
		drawBody(g2);
		g2.setTransform(at);
	}
	
	@Override
	public int getOffsetX() {
		// These match the stroked extent. The bar from x 4 to 60 with square caps covers 3 to 61,
		// a width of 58. The tab top at y 2 and the box bottom at y 62 grow to 1 and 63, a height
		// of 62.
		return 3;
	}
	
	@Override
	public int getOffsetY() {
		return 1;
	}
	
	@Override
	public int getInnerWidth() {
		return 58;
	}
	
	@Override
	public int getInnerHeight() {
		return 62;
	}
	
	@Override
	public int getBaseWidth() {
		return 64;
	}
	
	@Override
	public int getBaseHeight() {
		return 64;
	}
	
	/**
	 * Both start at 0 and only setSize changes them. Before that the icon reports 0 by 0 and
	 * paintIconContent scales by 0.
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
		// The smaller ratio keeps the picture square. At 24 by 24 it is 24/64 = 0.375. At 48 by 24
		// it is min(0.75, 0.375) = 0.375, which draws 24 by 24 at the left.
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
