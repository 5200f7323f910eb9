/*
 * Draws a flag on its pole as a single stroked outline in a 48x48 layout box. paintIconContent
 * scales that box uniformly to the size given by setSize and hands the result to paintOn.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

/**
 * A flag on its pole (milestones, places of residence).
 */
public class FlagIcon extends AbstractIcon implements SizedIcon {

	/**
	 * Both stay 0 until setSize is called, which makes the scale 0.
	 */
	int width;
	int height;

	public void paintOn(final Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setPaint(getPaint());
		g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// One path with two subpaths: the pole, then the cloth.
		final GeneralPath path = new GeneralPath();
		// pole
		path.moveTo(10f, 44f);
		path.lineTo(10f, 4f);
		// cloth with a waved edge
		path.moveTo(10f, 6f);
		// The top edge waves from the pole to x=32, then runs straight to x=40.
		path.curveTo(18f, 2f, 24f, 10f, 32f, 6f);
		path.lineTo(40f, 6f);
		// The fly edge dips in to x=36 between y=6 and y=24, cutting a notch.
		path.lineTo(36f, 14f);
		path.lineTo(40f, 24f);
		path.lineTo(32f, 24f);
		// The bottom edge waves back to the pole at y=24; the path is not closed, so the pole line
		// forms the cloth's inner side.
		path.curveTo(24f, 28f, 18f, 20f, 10f, 24f);
		g.draw(path);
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

	@Override
	public void setSize(final Dimension size) {
		width = size.width;
		height = size.height;
	}

	@Override
	public void paintIconContent(final Component c, final Graphics g, final int x, final int y) {
		final Graphics2D g2D = (Graphics2D) g.create();
		g2D.translate(x, y);
		// Example: 24x24 gives min(0.5, 0.5) = 0.5; for 48x24 the smaller factor, 0.5, wins, so
		// the flag keeps its proportions.
		final double scale = Math.min((double) width / getLayoutWidth(), (double) height / getLayoutHeight());
		g2D.scale(scale, scale);
		paintOn(g2D);
		g2D.dispose();
	}

	@Override
	public Dimension getDefaultSize() {
		return new Dimension(48, 48);
	}

}
