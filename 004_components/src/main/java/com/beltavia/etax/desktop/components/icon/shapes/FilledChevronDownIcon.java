/*
 * Fills a solid downward chevron whose outline has rounded ends and corners, laid out in a 285 by
 * 285 design space and scaled to the size last given to setSize. paintIconContent copies the
 * Graphics, moves it to x,y and scales it uniformly. paint reads any SRC_OVER alpha, drawWithAlpha
 * applies it along with a slight enlargement, and drawAllLayers calls drawChevronLayer (which
 * calls drawChevron) followed by the numbered slot methods. Every level saves the transform before
 * calling its child and restores it afterwards, so no layer's transform carries into the next.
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

public class FilledChevronDownIcon extends AbstractIcon {
	private static final Logger logger = LoggerFactory.getLogger(FilledChevronDownIcon.class.getName());

	private float alpha = 1.000000f;
	int width;
	int height;

	public void paint(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Reset on each call; alpha is taken over only from a SRC_OVER composite, and any other
		// rule fills opaque.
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

	private void drawChevron(Graphics2D g2) {
		// Traces one closed outline: from the right arm's outer corner over its rounded top end
		// near y 59.4, down the inner edge to the notch, up to the left arm's rounded end, round
		// its outer corner near x 0, down to the rounded tip at (142.466, 225.547), and back up
		// round the right outer corner near x 284.929.
		GeneralPath path = new GeneralPath();
		path.moveTo(282.082000f, 76.511000f);
		path.lineTo(267.808000f, 62.238003f);
		path.curveTo(265.906000f, 60.332005f, 263.715030f, 59.382004f, 261.238000f, 59.382004f);
		path.curveTo(258.767000f, 59.382004f, 256.577000f, 60.332005f, 254.675000f, 62.238003f);
		path.lineTo(142.466000f, 174.441000f);
		// The notch at (142.466, 174.441) sits about 51 units above the tip, which sets how thick
		// the arms are along the centre line.
		path.lineTo(30.262000f, 62.241000f);
		path.curveTo(28.359000f, 60.335003f, 26.168999f, 59.385002f, 23.695000f, 59.385002f);
		path.curveTo(21.220000f, 59.385002f, 19.029999f, 60.335003f, 17.128000f, 62.241000f);
		path.lineTo(2.856000f, 76.515000f);
		path.curveTo(0.950000f, 78.417000f, 0.000000f, 80.607000f, 0.000000f, 83.082000f);
		path.curveTo(0.000000f, 85.555000f, 0.953000f, 87.745000f, 2.856000f, 89.647000f);
		path.lineTo(135.899000f, 222.693010f);
		path.curveTo(137.801000f, 224.596010f, 139.992000f, 225.547010f, 142.466000f, 225.547010f);
		path.curveTo(144.940000f, 225.547010f, 147.127000f, 224.596010f, 149.028000f, 222.693010f);
		path.lineTo(282.082000f, 89.647000f);
		path.curveTo(283.984000f, 87.744000f, 284.929000f, 85.554000f, 284.929000f, 83.082000f);
		path.curveTo(284.929000f, 80.607000f, 283.984000f, 78.417000f, 282.082000f, 76.511000f);
		path.closePath();
		g2.setPaint(getPaint());
		// The shape is filled, not stroked, so its outline alone sets the drawn area and no stroke
		// width is added.
		g2.fill(path);
	}

	private void drawChevronLayer(Graphics2D g2) {
		AffineTransform af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawChevron(g2);
		g2.setTransform(af0);

	}

	private void drawSlot1(Graphics2D g2) {
	}

	private void drawSlot2(Graphics2D g2) {
	}

	private void drawSlot3(Graphics2D g2) {
	}

	private void drawSlot4(Graphics2D g2) {
	}

	private void drawSlot5(Graphics2D g2) {
	}

	private void drawSlot6(Graphics2D g2) {
	}

	private void drawSlot7(Graphics2D g2) {
	}

	private void drawSlot8(Graphics2D g2) {
	}

	private void drawSlot9(Graphics2D g2) {
	}

	private void drawSlot10(Graphics2D g2) {
	}

	private void drawSlot11(Graphics2D g2) {
	}

	private void drawSlot12(Graphics2D g2) {
	}

	private void drawSlot13(Graphics2D g2) {
	}

	private void drawSlot14(Graphics2D g2) {
	}

	private void drawSlot15(Graphics2D g2) {
	}

	/**
	 * Each step wraps its call in an identity transform followed by a restore, so the chevron and
	 * each slot start from the same transform.
	 */
	private void drawAllLayers(Graphics2D g2) {
		AffineTransform af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawChevronLayer(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot1(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot2(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot3(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot4(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot5(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot6(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot7(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot8(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot9(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot10(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot11(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot12(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot13(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot14(g2);
		g2.setTransform(af0);
		af0 = g2.getTransform();
		g2.transform(new AffineTransform(1.000000f, 0.000000f, 0.000000f, 1.000000f, 0.000000f, 0.000000f));
		drawSlot15(g2);
		g2.setTransform(af0);
	}

	private void drawWithAlpha(Graphics2D g2) {
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.000000f * alpha));
		AffineTransform af0 = g2.getTransform();
		// A uniform scale of 1.0002493 stretches the path's right edge from 284.929 to about
		// 285.000, the design width; the tip moves from y 225.547 to about 225.603.
		g2.transform(new AffineTransform(1.0002493f, 0.000000f, 0.000000f, 1.0002493f, -0.000000f, -0.000000f));
		drawAllLayers(g2);
		g2.setTransform(af0);
	}

	public int getInsetX() {
		return 0;
	}

	public int getInsetY() {
		return 60;
	}

	public int getBoundsWidth() {
		return 285;
	}

	/**
	 * Together with the insets this gives a box from y 60 to 227 across the full 285-unit width.
	 */
	public int getBoundsHeight() {
		return 167;
	}

	public int getDesignWidth() {
		return 285;
	}

	public int getDesignHeight() {
		return 285;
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
		// This is a copy, so the hint, composite and paint set below end with dispose() and leave
		// the caller's Graphics as it was.
		Graphics2D g2 = (Graphics2D) gr.create();
		g2.translate(x, y);
		// The smaller ratio keeps the aspect; both fields stay 0 until setSize runs, and that
		// scales everything to nothing.
		double sx = Math.min((double) this.width / getDesignWidth(), (double) this.height / getDesignHeight());
		g2.scale(sx, sx);
		paint(g2);
		g2.dispose();
	}

	@Override
	public Dimension getDefaultSize() {
		// If the size is set to 16 by 16, the scale is 16/285, about 0.0561, so the chevron spans
		// roughly y 3.3 to 12.7 pixels.
		return new Dimension(16, 16);
	}

}
