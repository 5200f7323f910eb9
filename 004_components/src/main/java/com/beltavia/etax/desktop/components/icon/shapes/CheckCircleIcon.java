/*
 * Fills a check mark inside a ring, both laid out in a 32 by 32 coordinate space and scaled to the
 * size given to setSize. The constructor takes the color from the palette's CORRECTED role.
 * paintIconContent scales a copy of the Graphics and calls paint, which keeps any SRC_OVER alpha
 * on the context and then fills the check and the ring. drawCheck sets the paint that drawRings
 * reuses, so drawBody's call order matters.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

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

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;

public class CheckCircleIcon
		extends AbstractIcon {

	private final static Logger log = LoggerFactory.getLogger(CheckCircleIcon.class.getName());

	public CheckCircleIcon() {

		setColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CORRECTED));
	}

	/**
	 * Paints the check circle icon.
	 *
	 * @param g2 the Graphics2D context to be painted with this icon.
	 */
	public void paint(final Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// Reset each call. Only a SRC_OVER AlphaComposite supplies a new value; any other
		// composite leaves 1.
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

	/**
	 * Closed outline of the check. Its arms are about 2 units thick; for example, at x 13 the gap
	 * from y 19.5858 to 22.4142 is 2 times the square root of 2.
	 */
	private void drawCheck(final Graphics2D g2) {

		GeneralPath shape = new GeneralPath();
		shape.moveTo(24.4142f, 11.0f);
		shape.lineTo(13.0f, 22.4142f);
		shape.lineTo(7.58582f, 17.0f);
		shape.lineTo(9.00003f, 15.5858f);
		shape.lineTo(13.0f, 19.5858f);
		shape.lineTo(23.00000f, 9.58582f);
		shape.lineTo(24.4142f, 11.0f);
		shape.closePath();
		g2.setPaint(getColor());
		g2.fill(shape);

	}

	/**
	 * One path holds two circles, radius 14 traced bottom, right, top, left and radius 16 traced
	 * right, bottom, left, top. Under the non-zero winding rule a new GeneralPath uses, the
	 * opposite directions cancel inside radius 14, so only a 2-unit ring is filled. The offsets
	 * 7.732 and 8.8366 are about 0.552 times each radius.
	 */
	private void drawRings(final Graphics2D g2) {

		GeneralPath shape = new GeneralPath();
		shape.moveTo(16.0f, 30.0f);
		shape.curveTo(23.732f, 30.0f, 30.0f, 23.732f, 30.0f, 16.0f);
		shape.curveTo(30.0f, 8.26801f, 23.732f, 2.0f, 16.0f, 2.0f);
		shape.curveTo(8.26801f, 2.0f, 2.0f, 8.26801f, 2.0f, 16.0f);
		shape.curveTo(2.0f, 23.732f, 8.26801f, 30.0f, 16.0f, 30.0f);
		shape.closePath();
		shape.moveTo(32.0f, 16.0f);
		shape.curveTo(32.0f, 24.83660f, 24.83660f, 32.0f, 16.0f, 32.0f);
		shape.curveTo(7.16344f, 32.0f, 0.0f, 24.83660f, 0.0f, 16.0f);
		shape.curveTo(0.0f, 7.16344f, 7.16344f, 0.0f, 16.0f, 0.0f);
		shape.curveTo(24.83660f, 0.0f, 32.0f, 7.16344f, 32.0f, 16.0f);
		shape.closePath();
		g2.fill(shape);

	}

	private void drawBody(final Graphics2D g2) {
        AffineTransform at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawCheck(g2);
		g2.setTransform(at);
		at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
		drawRings(g2);
		g2.setTransform(at);
	}

	private float alpha = 1.0f;

	private void paintWithAlpha(final Graphics2D g2) {
		// Replaces the composite with SRC_OVER at the alpha paint found, so a translucent caller
		// stays translucent.
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));
        AffineTransform at = g2.getTransform();
		g2.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -0.0F, -0.0F));
		drawBody(g2);
		g2.setTransform(at);
	}

	@Override
	public int getOffsetX() {
		// The ring spans 0 to 32 on both axes, so the drawing uses the whole base with no offset.
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	@Override
	public int getInnerWidth() {
		return 32;
	}

	@Override
	public int getInnerHeight() {
		return 32;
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
	 * 0 until setSize runs, which makes the scale factor 0.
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
		// At the default 24 by 24 the factor is 24/32 = 0.75. A 40 by 24 size also gives 0.75
		// because the smaller ratio wins.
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
