/*
 * Draws a vector emblem as a Swing icon: a red-filled shield, a white cross in its upper right,
 * and a black outline, all from fixed path coordinates. paintIcon scales the 407 by 493 design
 * space uniformly to fit the size given by setSize. paint adopts the current SRC_OVER alpha, so
 * the emblem fades with its surroundings. Each drawing helper saves the transform, applies an
 * identity transform, draws, and restores it; only paintScaled applies a real transform.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.beltavia.etax.desktop.components.icon.base.LargeIcon;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("main")
public class IconWappenKantonSchwyz extends LargeIcon {

	private static final Logger logger = LoggerFactory.getLogger(IconWappenKantonSchwyz.class.getName());
	
	/**
	 * Reset at the start of each paint and then read from the graphics composite, so one paint's
	 * alpha never carries over to the next.
	 */
	private float alpha = 1f;

	/**
	 * Both stay 0 until setSize is called; at 0, paintIcon's scale factor is 0 and nothing visible
	 * is drawn.
	 */
	int width;
	int height;

	public void paint(final Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Only an SRC_OVER alpha composite supplies the opacity; any other composite leaves the
		// emblem fully opaque.
		alpha = 1f;
		Composite comp = g.getComposite();
		if (comp instanceof AlphaComposite) {
			AlphaComposite alphaComp = (AlphaComposite) comp;
			if (alphaComp.getRule() == AlphaComposite.SRC_OVER) {
				alpha = alphaComp.getAlpha();
			}
		}

		final AffineTransform restoreTransform = g.getTransform();
		paintScaled(g);
		g.setTransform(restoreTransform);
	}

	/**
	 * Outline has a flat top at y -212.311, straight sides down to y 84.392, and two cubic curves
	 * that meet at the bottom point (27.147, 277.462).
	 */
	private void fillShield(final Graphics2D g) {
		final GeneralPath p0 = new GeneralPath();
		p0.moveTo(27.018f, -212.311f);
		p0.lineTo(228.889f, -212.311f);
		p0.lineTo(228.889f, 84.392f);
		p0.curveTo(228.889f, 191.025f, 138.561f, 277.462f, 27.147003f, 277.462f);
		p0.curveTo(-84.279f, 277.462f, -174.599f, 191.024f, -174.599f, 84.392f);
		p0.lineTo(-174.599f, -212.311f);
		p0.lineTo(27.018f, -212.311f);
		p0.closePath();
		g.setPaint(new Color(231, 66, 63, 255));
		g.fill(p0);
	}

	private void fillCross(final Graphics2D g) {
		final GeneralPath p0 = new GeneralPath();
		p0.moveTo(209.686f, -139.518f);
		p0.lineTo(151.092f, -139.518f);
		p0.lineTo(151.092f, -197.553f);
		p0.lineTo(132.014f, -197.553f);
		p0.lineTo(132.014f, -139.518f);
		p0.lineTo(73.577f, -139.518f);
		p0.lineTo(73.577f, -120.217f);
		p0.lineTo(132.014f, -120.217f);
		p0.lineTo(132.014f, -61.920f);
		p0.lineTo(151.092f, -61.920f);
		p0.lineTo(151.092f, -120.217f);
		p0.lineTo(209.686f, -120.217f);
		p0.closePath();
		g.setPaint(new Color(255, 255, 255, 255));
		g.fill(p0);
	}
	
	/**
	 * Retraces fillShield's path with a 3.048-wide stroke, butt caps and miter joins (the two
	 * zeros), and miter limit 4.
	 */
	private void strokeShield(final Graphics2D g) {
		final GeneralPath p0 = new GeneralPath();
		p0.moveTo(27.018f, -212.311f);
		p0.lineTo(228.889f, -212.311f);
		p0.lineTo(228.889f, 84.392f);
		p0.curveTo(228.889f, 191.025f, 138.561f, 277.462f, 27.147003f, 277.462f);
		p0.curveTo(-84.279f, 277.462f, -174.599f, 191.024f, -174.599f, 84.392f);
		p0.lineTo(-174.599f, -212.311f);
		p0.lineTo(27.018f, -212.311f);
		p0.closePath();
		g.setPaint(new Color(0, 0, 0, 255));
		g.setStroke(new BasicStroke(3.048f, 0, 0, 4.000f, null, 0.0f));
		g.draw(p0);
	}

	private void paintOutlineLayer(final Graphics2D g) {
		final AffineTransform restoreTransform = g.getTransform();

		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		
		strokeShield(g);

		g.setTransform(restoreTransform);
	}
	private void paintOutlineGroup(final Graphics2D g) {
		final AffineTransform restoreTransform = g.getTransform();

		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		paintOutlineLayer(g);

		g.setTransform(restoreTransform);
	}

	private void paintOutlineSet(final Graphics2D g) {
		final AffineTransform restoreTransform = g.getTransform();

		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		paintOutlineGroup(g);

		g.setTransform(restoreTransform);
	}

	/**
	 * Reaches strokeShield through paintOutlineSet, paintOutlineGroup and paintOutlineLayer, each
	 * adding only an identity transform.
	 */
	private void paintFillSet(final Graphics2D g) {
		final AffineTransform restoreTransform = g.getTransform();

		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		paintOutlineSet(g);

		g.setTransform(restoreTransform);
	}

	/**
	 * Order matters: the shield is filled first, the cross drawn over it, and the outline stroked
	 * last so it sits on top of the fill edges.
	 */
	private void paintAllLayers(final Graphics2D g) {
		AffineTransform restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		fillShield(g);
		g.setTransform(restoreTransform);

		restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		fillCross(g);
		g.setTransform(restoreTransform);

		restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		paintFillSet(g);
		g.setTransform(restoreTransform);

	}

	private void paintWappenBody(final Graphics2D g) {
		final AffineTransform restoreTransform = g.getTransform();

		g.transform(new AffineTransform(1f, 0f, 0f, 1f, 0f, 0f));
		paintAllLayers(g);

		g.setTransform(restoreTransform);
	}

	private void paintScaled(final Graphics2D g) {
		// The composite's opacity is scaled by alpha; for example, a caller alpha of 0.5 draws the
		// emblem at half opacity.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));

		final AffineTransform restoreTransform = g.getTransform();
		// The translation moves path coordinates into positive space: shield x runs from about
		// -174.6 to 228.9 and becomes about 1.7 to 405.3, and y from -212.3 to 277.5 becomes about
		// 1.5 to 491.5, inside 407 by 493.
		g.transform(new AffineTransform(1.0003409f, 0f, 0f, 1.0003409f, 176.34825f, 213.9039f));
		paintWappenBody(g);
		g.setTransform(restoreTransform);
	}

	public int getVariant() {
		return 1;
	}

	public int getBaseOffset() {
		return 0;
	}

	/**
	 * Nominal and scaled sizes match the design space that paintScaled maps the paths into.
	 */
	public int getNominalWidth() {
		return 407;
	}

	public int getNominalHeight() {
		return 493;
	}

	public int getScaledWidth() {
		return 407;
	}

	public int getScaledHeight() {
		return 493;
	}

	@Override
	public int getIconHeight() {
		return height;
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public void setSize(Dimension size) {
		this.width = size.width;
		this.height = size.height;
	}

	@Override
	public void paintIcon(java.awt.Component component, Graphics g, int x, int y) {
		// Drawing on a copy keeps the translate, scale and composite changes away from the
		// caller's Graphics, and dispose frees the copy.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		// The smaller ratio keeps the aspect ratio. For the default 40 by 40 size, s = min(40/407,
		// 40/493) ≈ 0.0811, so the emblem is about 33 wide and 40 high.
		final double s = Math.min((double) width / (double) getScaledWidth(), (double) height / (double) getScaledHeight());
		g2.scale(s, s);
		paint(g2);
		g2.dispose();
		
	}

	@Override
	public Dimension getDefaultSize() {
		return new Dimension(40, 40);
	}
}
