/*
 * Paints a filled vector drawing laid out on a 48 by 48 grid and scaled to the size given to
 * setSize. paintIconContent copies the Graphics, moves to the requested corner, scales, and calls
 * paintOn. paintOn picks up the caller's SRC_OVER alpha for drawAlphaLayer, and then drawShapes
 * fills the body and then the detail. The body sets the paint that the detail reuses, so that
 * order matters.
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

public class DocumentIcon extends AbstractIcon implements SizedIcon {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentIcon.class.getName());

	/**
	 * Opacity for the whole drawing, where 1 is opaque; paintOn resets it on each call before
	 * reading the current composite.
	 */
	private float alpha;

	int width;
	int height;

	public DocumentIcon() {
		alpha = 1f;
	}

	/**
	 * Public entry point that paints in layout units at the current transform. When called
	 * directly, it restores only the transform and leaves antialiasing on and the composite
	 * replaced on the caller's Graphics2D.
	 */
	public void paintOn(final Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		alpha = 1f;
		Composite composite = g.getComposite();
		// Keeps an alpha the caller already set: a SRC_OVER composite at 0.5 makes the drawing
		// half transparent, while any other composite is replaced by opaque SRC_OVER.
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
	 * Three closed subpaths in layout units, the outer outline and two inner contours, filled
	 * together under GeneralPath's default non-zero winding rule; this method also sets the icon
	 * paint, which drawDetail relies on.
	 */
	private void drawBody(final Graphics2D g) {
		GeneralPath path = new GeneralPath();
		path.moveTo(43.6000f, 11.6000f);
		path.lineTo(38.5000f, 11.6000f);
		path.lineTo(45.2000f, 4.5000005f);
		path.lineTo(43.8000f, 3.1000004f);
		path.lineTo(35.5000f, 12.0000f);
		path.curveTo(35.2000f, 12.3000f, 35.1000f, 12.7000f, 35.3000f, 13.1000f);
		path.curveTo(35.5000f, 13.5000f, 35.8000f, 13.700001f, 36.2000f, 13.700001f);
		path.lineTo(42.600002f, 13.700001f);
		path.lineTo(42.600002f, 20.400002f);
		path.lineTo(36.4000f, 20.400002f);
		path.curveTo(35.300003f, 20.400002f, 34.2000f, 21.000002f, 33.7000f, 22.000002f);
		path.lineTo(30.300001f, 28.000002f);
		path.lineTo(25.5000f, 28.000002f);
		path.curveTo(23.8000f, 28.000002f, 22.4000f, 29.400002f, 22.4000f, 31.200003f);
		path.lineTo(22.4000f, 37.700005f);
		path.lineTo(26.3000f, 37.700005f);
		path.curveTo(26.699999f, 39.300003f, 28.099998f, 40.400005f, 29.8000f, 40.400005f);
		path.curveTo(31.5000f, 40.400005f, 32.899998f, 39.200005f, 33.3000f, 37.700005f);
		path.lineTo(42.6000f, 37.700005f);
		path.lineTo(42.6000f, 42.200005f);
		path.lineTo(3.2000f, 42.200005f);
		path.lineTo(3.2000f, 44.200005f);
		path.lineTo(43.600002f, 44.200005f);
		path.curveTo(44.100002f, 44.200005f, 44.600002f, 43.700005f, 44.600002f, 43.200005f);
		path.lineTo(44.600002f, 12.7000f);
		path.curveTo(44.600002f, 12.099999f, 44.100002f, 11.599999f, 43.600002f, 11.599999f);
		path.closePath();
		path.moveTo(29.7000f, 38.4000f);
		path.curveTo(28.800001f, 38.4000f, 28.0000f, 37.600002f, 28.0000f, 36.7000f);
		path.curveTo(28.0000f, 35.8000f, 28.8000f, 35.0000f, 29.7000f, 35.0000f);
		path.curveTo(30.600002f, 35.0000f, 31.400002f, 35.8000f, 31.400002f, 36.7000f);
		path.curveTo(31.400002f, 37.7000f, 30.600002f, 38.4000f, 29.7000f, 38.4000f);
		path.closePath();
		path.moveTo(33.2000f, 35.7000f);
		path.curveTo(32.8000f, 34.100002f, 31.400002f, 33.0000f, 29.7000f, 33.0000f);
		path.curveTo(28.0000f, 33.0000f, 26.6000f, 34.2000f, 26.2000f, 35.7000f);
		path.lineTo(24.300001f, 35.7000f);
		path.lineTo(24.300001f, 31.2000f);
		path.curveTo(24.300001f, 30.6000f, 24.800001f, 30.0000f, 25.500002f, 30.0000f);
		path.lineTo(31.500002f, 30.0000f);
		path.lineTo(35.5000f, 22.9000f);
		path.curveTo(35.7000f, 22.5000f, 36.1000f, 22.3000f, 36.5000f, 22.3000f);
		path.lineTo(42.7000f, 22.3000f);
		path.lineTo(42.7000f, 35.6000f);
		path.lineTo(33.2000f, 35.6000f);
		path.closePath();
		g.setPaint(this.getPaint());
		g.fill(path);
	}

	/**
	 * Sets no paint of its own, so it fills with whatever paint is current on g; drawShapes runs
	 * it after drawBody, which has already set getPaint.
	 */
	private void drawDetail(final Graphics2D g) {
		GeneralPath path = new GeneralPath();
		path.moveTo(11.3000f, 30.2000f);
		path.lineTo(11.3000f, 39.800003f);
		path.lineTo(13.3000f, 39.800003f);
		path.lineTo(13.3000f, 30.300003f);
		path.curveTo(17.9000f, 29.800003f, 21.6000f, 24.200003f, 21.6000f, 17.400003f);
		path.curveTo(21.6000f, 10.300003f, 17.6000f, 4.500004f, 12.700001f, 4.500004f);
		path.curveTo(7.800001f, 4.500004f, 3.8000011f, 10.300004f, 3.8000011f, 17.400003f);
		path.curveTo(3.8000011f, 23.900003f, 7.1000013f, 29.300003f, 11.300001f, 30.200005f);
		path.closePath();
		path.moveTo(12.7000f, 6.6000004f);
		path.curveTo(16.5000f, 6.6000004f, 19.6000f, 11.5000f, 19.6000f, 17.5000f);
		path.curveTo(19.6000f, 23.2000f, 16.800001f, 27.9000f, 13.3000f, 28.4000f);
		path.lineTo(13.3000f, 25.1000f);
		path.lineTo(17.7000f, 20.7000f);
		path.lineTo(16.300001f, 19.300001f);
		path.lineTo(13.300001f, 22.300001f);
		path.lineTo(13.300001f, 9.5000f);
		path.lineTo(11.300001f, 9.5000f);
		path.lineTo(11.300001f, 18.2000f);
		path.lineTo(9.1000f, 16.0000f);
		path.lineTo(7.7000003f, 17.4000f);
		path.lineTo(11.3000f, 21.1000f);
		path.lineTo(11.3000f, 28.2000f);
		path.curveTo(8.200001f, 27.2000f, 5.8000f, 22.800001f, 5.8000f, 17.5000f);
		path.curveTo(5.8000f, 11.5000f, 8.9000f, 6.6000004f, 12.700001f, 6.6000004f);
		path.closePath();
		g.fill(path);
	}

	/**
	 * Builds the 48 by 48 layout square but neither fills nor strokes it, so nothing on g changes.
	 */
	private void drawFrame(final Graphics2D g) {
		GeneralPath path = new GeneralPath();
		path.moveTo(0.0000f, 0.0000f);
		path.lineTo(48.0000f, 0.0000f);
		path.lineTo(48.0000f, 48.0000f);
		path.lineTo(0.0000f, 48.0000f);
		path.closePath();
	}

	/**
	 * Each part gets an identity transform between a save and a restore, so a transform changed
	 * inside one part cannot shift the next part.
	 */
	private void drawShapes(final Graphics2D g) {
		AffineTransform restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, 0.0000f, 0.0000f));
		drawBody(g);
		g.setTransform(restoreTransform);
		restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, 0.0000f, 0.0000f));
		drawDetail(g);
		g.setTransform(restoreTransform);
		restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, 0.0000f, 0.0000f));
		drawFrame(g);
		g.setTransform(restoreTransform);
	}

	/**
	 * Replaces the composite without restoring it; paintIconContent works on a copy that it
	 * disposes, so the caller's Graphics keeps its own composite.
	 */
	private void drawAlphaLayer(final Graphics2D g) {
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f * alpha));
		AffineTransform restoreTransform = g.getTransform();
		g.transform(new AffineTransform(1.0000f, 0.0000f, 0.0000f, 1.0000f, -0.0000f, -0.0000f));
		drawShapes(g);
		g.setTransform(restoreTransform);
	}

	/**
	 * The natural bounds are 42 by 42 at offset 4 inside the 48 by 48 layout, but painting scales
	 * only by the layout size, not by these values.
	 */
	public int getOriginX() {
		return 4;
	}

	public int getOriginY() {
		return 4;
	}

	public int getNaturalWidth() {
		return 42;
	}

	public int getNaturalHeight() {
		return 42;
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
	 * Copies the dimensions without checks; a null size throws NullPointerException, and a zero
	 * width or height gives scale 0, so nothing visible is painted.
	 */
	@Override
	public void setSize(final Dimension size) {
		width = size.width;
		height = size.height;
	}

	/**
	 * Scales uniformly by the smaller ratio and anchors at (x, y) without centering. For example,
	 * 24 by 32 gives min(0.5, 0.67) = 0.5, so the 48-unit drawing fills 24 by 24 at the top left.
	 * A Graphics that is not a Graphics2D throws ClassCastException.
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
	 * Matches the layout size, so a default-sized icon paints at scale 1.
	 */
	@Override
	public Dimension getDefaultSize() {
		return new Dimension(48, 48);
	}

}
