/*
 * Draws a round counter badge in the upper-right part of its area: a border-colored ellipse, an
 * inner-colored ellipse inset by 1.5 pixels, and the count fitted inside by TextDrawer. setCount
 * stores the value and, when a component is attached, queues invalidate and repaint on the event
 * thread so the new number shows. A null count is drawn as "0".
 */
package com.beltavia.etax.desktop.components.input;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CounterBadge extends AbstractPainter {

	private static final Logger LOG2 = LoggerFactory.getLogger(CounterBadge.class.getName());

	private Font font;
	private Integer count;
	private Color innerColor;
	private Color borderColor;

	public CounterBadge() {
		font = FontFactory.getFont(TextStyle.HEADING_COUNTER);
	}

	public Font getFont() {
		return font;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer count) {
		this.count = count;
		// Without an attached component there is nothing to refresh; the new count only appears on
		// the next paint.
		if (getComponent() != null) {
			EventQueue.invokeLater(() -> {
				getComponent().invalidate();
				getComponent().repaint();
			});
		}
	}

	public Color getInnerColor() {
		return this.innerColor;
	}

	public void setInnerColor(Color innerColor) {
		this.innerColor = innerColor;
	}

	public Color getBorderColor() {
		return this.borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public String getText() {
		return count != null ? count.toString() : "0";
	}

	@Override
	protected void doPaint(Component component, Graphics2D g, int x, int y, int width, int height) {
		// The circle takes 52% of each dimension and is pushed to the right edge, e.g. width 40 at
		// x 0 gives circleWidth 20.8 and circleX 19.2.
		double circleWidth = 0.52 * width;
		double circleHeight = 0.52 * height;
		double circleX = x + (width - circleWidth);
		double circleY = y - y;
		g.setColor(borderColor);
		g.fill(new Ellipse2D.Double(circleX, circleY, circleWidth, circleHeight));

		g.setColor(innerColor);
		g.fill(new Ellipse2D.Double(circleX + 1.5, circleY + 1.5, circleWidth - 3, circleHeight - 3));

		g.setColor(borderColor);
		// Text of two or more digits starts 2 pixels in, a single digit 3 pixels, inside a text
		// box 4 pixels smaller than the circle.
		double textOffset = (getText().length() > 1) ? 2.0 : 3.0;

		TextDrawer.drawFittedText(g, new Rectangle2D.Double(circleX + textOffset, circleY + 1, circleWidth - 4, circleHeight - 4), getText(), getFont(), SwingConstants.CENTER);
	}

}
