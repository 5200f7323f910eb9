/*
 * Draws a rising zigzag arrow over an L-shaped frame as a Swing icon from filled shapes in a
 * 48-unit view. paintIconContent scales the view to the size stored by setSize and calls paint,
 * which takes the alpha of an existing SRC_OVER composite. drawContent applies that alpha, and
 * drawLayers draws the arrow and then the frame. The paint set for the arrow carries over to the
 * frame, so that order must hold.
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

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckDocumentIcon extends AbstractIcon implements  SizedIcon {
    private static final Logger log = LoggerFactory.getLogger(CheckDocumentIcon.class.getName());

    private float alpha = 1.0f;

    public void paint(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset so that a value from an earlier paint is not reused.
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

    private void fillArrow(Graphics2D g) {
        
        // Closed outline of a zigzag band that ends in an open corner at (39.4,13.6); the points
        // trace one edge from (20.3,24.6) to the tip and come back along the other edge, about 2
        // to 3 units away.
        GeneralPath generalPath = new GeneralPath();
        generalPath.moveTo(20.3f, 24.6f);
        generalPath.lineTo(25.199999f, 29.3f);
        generalPath.lineTo(37.5f, 17.0f);
        generalPath.lineTo(37.5f, 21.8f);
        generalPath.lineTo(39.4f, 21.8f);
        generalPath.lineTo(39.4f, 13.599999f);
        generalPath.lineTo(31.300001f, 13.599999f);
        generalPath.lineTo(31.300001f, 15.599999f);
        generalPath.lineTo(36.0f, 15.599999f);
        generalPath.lineTo(25.2f, 26.5f);
        generalPath.lineTo(20.2f, 21.8f);
        generalPath.lineTo(11.300001f, 30.599998f);
        generalPath.lineTo(12.700001f, 31.999998f);
        generalPath.closePath();


        // The color is whatever AbstractIcon holds, because this class never sets one.
        g.setPaint(getColor());
        g.fill(generalPath);
    }


    private void fillFrame(Graphics2D g) {
        
        GeneralPath generalPath = new GeneralPath();
        // Two bars 2 units thick meet at the bottom left: a vertical bar at x=4.5..6.5 from y=6
        // down to 43, and a horizontal bar at y=42..44 out to x=42.5, with the outer corner
        // rounded by one curve.
        generalPath.moveTo(6.5f, 42.0f);
        generalPath.lineTo(6.5f, 6.0f);
        generalPath.lineTo(4.5f, 6.0f);
        generalPath.lineTo(4.5f, 43.0f);
        generalPath.curveTo(4.5f, 43.6f, 4.9f, 44.0f, 5.5f, 44.0f);
        generalPath.lineTo(42.5f, 44.0f);
        generalPath.lineTo(42.5f, 42.0f);
        generalPath.lineTo(6.5f, 42.0f);
        generalPath.closePath();

        // There is no setPaint here, so the frame takes the color left on g by fillArrow.
        g.fill(generalPath);

    }

    // bounding box of the view; the path is built but never drawn
    private void buildRectPath(Graphics2D g) {
        
        GeneralPath generalPath = new GeneralPath();
        generalPath.moveTo(0.0f, 0.0f);
        generalPath.lineTo(48.0f, 0.0f);
        generalPath.lineTo(48.0f, 48.0f);
        generalPath.lineTo(0.0f, 48.0f);
        generalPath.closePath();

    }

    private void drawLayers(Graphics2D g) {
        
        // The identity matrix leaves coordinates unchanged, and the save/restore keeps each
        // layer's transform separate.
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        fillArrow(g);
        g.setTransform(transform);
    
        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        fillFrame(g);
        g.setTransform(transform);
        
        
        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        buildRectPath(g);
        g.setTransform(transform);
    }

    private void drawContent(Graphics2D g) {
        // Applies the alpha found in paint, for example 0.5 from a half-transparent caller
        // composite.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 * alpha));
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, -0, -0));


        drawLayers(g);
        g.setTransform(transform);
    }

    /**
     * The content box, 38 units square at (5,6), runs to (43,44), which is close to the frame's
     * extent of 4.5..42.5 by 6..44.
     */
    public int getOffsetX() {
        return 5;
    }

    public int getOffsetY() {
        return 6;
    }

    public int getContentWidth() {
        return 38;
    }

    public int getContentHeight() {
        return 38;
    }

    public int getViewWidth() {
        return 48;
    }

    public int getViewHeight() {
        return 48;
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
	    // Works on a copy, so all changes end with dispose().
	    final Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.translate(x, y);
        double widthScale = (double) width / getViewWidth();
        double heightScale = (double) height / getViewHeight();
        // At 96×48 the ratios are 2 and 1, so the scale is 1 and the 48-unit drawing appears
        // unscaled at (x,y).
        double scale=Math.min(widthScale, heightScale);
        g2d.scale(scale,scale);
        paint(g2d);
        g2d.dispose();

	}

    @Override
    public Dimension getDefaultSize() {
        // Matches the 48-unit view, so this size gives a scale of 1.
        return new Dimension(48, 48);
    }
}
