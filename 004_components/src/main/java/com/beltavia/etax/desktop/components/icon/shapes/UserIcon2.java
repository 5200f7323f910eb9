/*
 * Draws a user figure, a circle head over a half-circle of shoulders, as an outline Swing icon in
 * a 64-unit view. paintIconContent fits the view to the size stored by setSize and calls paint,
 * which takes the alpha of an existing SRC_OVER composite. drawContent applies that alpha, and
 * drawBody and drawHead draw the shoulders and then the head. The head relies on the paint and
 * stroke set for the shoulders, so that order must hold.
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
import java.awt.geom.GeneralPath;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserIcon2 extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(UserIcon2.class.getName());

    private float alpha = 1.0f;
    
	public UserIcon2() {
        // Opaque black; strokeArc reads it through getColor().
        setColor(new Color(0,0,0,255));
    }

    public void paint(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // Reset so that an alpha from an earlier call is not kept.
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


    private void strokeArc(Graphics2D g) {
        
		GeneralPath generalPath = new GeneralPath();
		generalPath.moveTo(4.0f, 62.0f);
		generalPath.lineTo(4.0f, 62.0f);
		// The two cubics approximate a semicircle of radius 28 centred at (32,62): 46.536 = 62 −
		// 0.5523·28, which uses the usual control-point factor, and 16.536 = 32 − 15.464 likewise.
		generalPath.curveTo(4.0f, 46.536f, 16.536f, 34.0f, 32.0f, 34.0f);
		generalPath.lineTo(32.0f, 34.0f);
		generalPath.curveTo(47.464f, 34.0f, 60.0f, 46.536f, 60.0f, 62.0f);
		// The path is left open, so no line is stroked along the bottom between (4,62) and
		// (60,62).
		generalPath.lineTo(60.0f, 62.0f);


        g.setPaint(getColor());
        // strokeCircle reuses this paint and the 3-unit stroke.
        g.setStroke(new BasicStroke(3.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
        g.draw(generalPath);
    }

    private void strokeCircle(Graphics2D g) {
        // The head is a circle of radius 16 centred at (32,18), and its bottom touches the top of
        // the shoulder arc at (32,34).
        g.draw(new Ellipse2D.Double(16, 2, 32, 32));
    }

    private void drawHead(Graphics2D g) {
        
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        strokeArc(g);
        g.setTransform(transform);

        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        strokeCircle(g);
        g.setTransform(transform);
    }

    private void drawBody(Graphics2D g) {
        
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawHead(g);
        g.setTransform(transform);
    }

    private void drawContent(Graphics2D g) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 * alpha));
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, -0, -0));

        drawBody(g);
        g.setTransform(transform);
    }

    public int getOffsetX() {
        return 3;
    }

    public int getOffsetY() {
        return 1;
    }

    /**
     * The content box of 59×63 at (3,1) is close to the extent of the drawing once its 3-unit
     * stroke is included.
     */
    public int getContentWidth() {
        return 59;
    }

    public int getContentHeight() {
        return 63;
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
	    // Works on a copy, so all changes end with dispose().
	    final Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.translate(x, y);
        double widthScale = (double) width / getViewWidth();
        double heightScale = (double) height / getViewHeight();
        // At 25×25 both ratios are 25/64 = 0.390625, so the 64-unit figure comes out about 25 px
        // tall; a width or height of 0 gives scale 0, and nothing shows.
        double scale=Math.min(widthScale, heightScale);
        g2d.scale(scale,scale);
        paint(g2d);
        g2d.dispose();

	}

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(25,25);
    }
}
