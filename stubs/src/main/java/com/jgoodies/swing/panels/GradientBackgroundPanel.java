// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.panels).
package com.jgoodies.swing.panels;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel that paints its background as a vertical gradient from white to its background colour,
 * or plainly in its background colour.
 */
public class GradientBackgroundPanel extends JPanel {

	private final boolean gradient;

	public GradientBackgroundPanel() {
		this(false);
	}

	public GradientBackgroundPanel(final boolean gradient) {
		this.gradient = gradient;
		setOpaque(true);
	}

	@Override
	protected void paintComponent(final Graphics g) {
		if (!gradient || !isOpaque()) {
			super.paintComponent(g);
			return;
		}
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setPaint(new GradientPaint(0, 0, Color.WHITE, 0, getHeight(), getBackground()));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}
}
