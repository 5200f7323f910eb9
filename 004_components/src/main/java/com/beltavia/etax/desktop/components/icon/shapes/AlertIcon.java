/*
 * Draws a square-framed exclamation mark as a Swing icon from shapes in a 64-unit view.
 * paintIconContent scales that view to the size stored by setSize and then calls paint. paint
 * picks up any SRC_OVER alpha already on the graphics. drawContent applies that alpha and descends
 * through drawGlyph and drawGlyphLayers to the frame, the dot and the bar, and each of these
 * wrappers saves and restores the transform.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertIcon extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(AlertIcon.class.getName());

    private float alpha = 1.0f;
    
	/**
	 * Opaque black by default; the frame reads it through getColor(), and the dot and bar inherit
	 * it.
	 */
	public AlertIcon() {
        setColor(new Color(0,0,0,255));
    }

    public void paint(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset on each call so that an alpha from an earlier paint is not kept when the graphics
        // has no SRC_OVER composite.
        alpha = 1;
        // inherit the alpha of an existing SRC_OVER composite
        Composite composite = g.getComposite();
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                alpha = alphaComposite.getAlpha();
            }
        }
        AffineTransform transform = g.getTransform();
        drawContent(g);
        g.setTransform(transform);
    }


    private void strokeFrame(Graphics2D g) {
        
		// The 4-unit stroke spreads 2 units to each side, so this square at (2,2) covers 0..64,
		// the whole view.
		Rectangle2D generalPath = new  Rectangle2D.Double(2.0, 2.0, 60.0, 60.0); 


		// fillDot and strokeLine reuse this paint and stroke, so the frame must be drawn first.
		g.setPaint(getColor());
        g.setStroke(new BasicStroke(4.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
        g.draw(generalPath);
    }

    private void fillDot(Graphics2D g) {
        g.fill(new Ellipse2D.Double(29, 45, 6, 6));
    }

    private void strokeLine(Graphics2D g) {
        // With the square-cap stroke left by strokeFrame, the bar reaches 2 units past each end
        // and runs from y=10 to y=38.
        g.draw(new Line2D.Float(32,12,32,36));
    }

    private void drawGlyphLayers(Graphics2D g) {
        
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        strokeFrame(g);
        g.setTransform(transform);
    
        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        fillDot(g);
        g.setTransform(transform);
        
        
        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        strokeLine(g);
        g.setTransform(transform);
    }

    private void drawGlyph(Graphics2D g) {
        
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawGlyphLayers(g);
        g.setTransform(transform);
    }

    private void drawContent(Graphics2D g) {
        // If the caller's composite is SRC_OVER at 0.5, the whole glyph draws at 0.5.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 * alpha));
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, -0, -0));

        drawGlyph(g);
        g.setTransform(transform);
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getContentWidth() {
        return 64;
    }

    public int getContentHeight() {
        return 64;
    }

    public int getViewWidth() {
        return 64;
    }

    public int getViewHeight() {
        return 64;
    }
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
	public void setSize(Dimension dimension) {
		width=dimension.width;
		height=dimension.height;

	}

	@Override
	public void paintIconContent(Component component, Graphics graphics, int x, int y) {
	    // Works on a copy, so the translate, scale, composite and hints end with dispose().
	    final Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.translate(x, y);
        double widthScale = (double) width / getViewWidth();
        double heightScale = (double) height / getViewHeight();
        // The smaller ratio keeps the aspect: for 48×24, min(0.75, 0.375) = 0.375, which gives a
        // 24×24 glyph at (x,y); a width or height of 0 gives scale 0, and nothing shows.
        double scale=Math.min(widthScale, heightScale);
        g2d.scale(scale,scale);
        paint(g2d);
        g2d.dispose();

	}

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(24,24);
    }
}
