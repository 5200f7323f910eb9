/*
 * Draws one line of text inside a rectangle: the text becomes an outline path, is squeezed
 * horizontally when wider than the box, is aligned left, right or, for any other alignment value,
 * centered, and is placed so its scaled descent sits just above the box bottom. It works on a copy
 * of the Graphics with antialiasing and fractional metrics turned on, leaving the caller's
 * settings unchanged.
 */
package com.beltavia.etax.desktop.components.input;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextDrawer {

	private static final Logger LOG = LoggerFactory.getLogger(TextDrawer.class);

	public static void drawFittedText(Graphics graphics, Rectangle2D bounds, String text, Font font, int alignment) {
		if (text == null || text.length() == 0) {
			return;
		}

		Graphics2D g2 = (Graphics2D) graphics.create();
		// A transform with zero determinant collapses everything drawn, so nothing is painted.
		if (g2.getTransform().getDeterminant() == 0) {
			return;
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// The box is inset 1 pixel on each side horizontally; fractional bounds are truncated by
		// the int casts.
		Rectangle rectangle = new Rectangle((int) bounds.getX() + 1, (int) bounds.getY(), (int) bounds.getWidth() - 2, (int) bounds.getHeight());

		double originX = 0;
		double originY = 0;

		TextLayout layout = new TextLayout(text, font, g2.getFontRenderContext());

		// The outline is laid out with its baseline at y 0, so its bounds' x is the left bearing
		// that the translations below subtract.
		GeneralPath path = new GeneralPath(layout.getOutline(null));

		LineMetrics lineMetrics = font.getLineMetrics(text, g2.getFontRenderContext());
		double fontHeight = lineMetrics.getAscent() + lineMetrics.getDescent() + lineMetrics.getLeading();

		// Only the baseline position uses this ratio; glyph height is not scaled. Box height 16
		// with font height 20 gives 0.8, so a descent of 5 lifts the baseline 4 pixels above the
		// box bottom.
		double verticalScale = rectangle.getHeight() / fontHeight;
		double textWidth = path.getBounds2D().getWidth();
		// A 30-pixel box with 45-pixel text gives 0.667, shrinking the path to 30 pixels wide.
		double horizontalScale = rectangle.getWidth() / textWidth;
		// shrink the text horizontally if it is wider than the box
		if (horizontalScale < 1) {
			path.transform(AffineTransform.getScaleInstance(horizontalScale, 1));
		}

		double baseOffset = 0;

		double translateX;
		switch (alignment) {
		case SwingConstants.LEFT:
			translateX = rectangle.getX() - path.getBounds2D().getX();
			break;
		case SwingConstants.RIGHT:
			// Right alignment moves the ink's right edge to the box's right edge.
			translateX = rectangle.getX() - path.getBounds2D().getX() + rectangle.getWidth() - path.getBounds2D().getWidth();
			break;
		default:
			translateX = rectangle.getX() - path.getBounds2D().getX() + (rectangle.getWidth() - path.getBounds2D().getWidth()) / 2;
			break;
		}

		// Because the path's baseline sits at y 0, this y translation is the final baseline
		// position.
		path.transform(AffineTransform.getTranslateInstance(translateX, rectangle.getMaxY() - (lineMetrics.getDescent() * verticalScale)));
		g2.fill(path);

		g2.dispose();

	}

}
