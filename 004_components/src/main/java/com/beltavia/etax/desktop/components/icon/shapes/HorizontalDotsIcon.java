/*
 * Paints three equal dots in a row inside a 64-by-64 design square, scaled to the size last given
 * to setSize. paintIconContent scales a copy of the Graphics by the design size and calls
 * drawIcon. drawIcon takes the caller's SRC_OVER opacity and passes it down through drawWithAlpha,
 * drawTransformed and drawShapes. The centre dot is filled first because it sets the paint that
 * the left and right dots reuse.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class HorizontalDotsIcon extends AbstractIcon {

    private final static Logger log = LoggerFactory.getLogger(HorizontalDotsIcon.class.getName());

    public HorizontalDotsIcon() {
        super();
        setColor(new Color(17,17,17,255));
    }

    private float alpha = 1.0f;

    public void drawIcon(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        alpha = 1.0f;
        Composite alphaComposite = g.getComposite();
        // Any composite other than an AlphaComposite with rule SRC_OVER leaves alpha at 1, and
        // drawWithAlpha then installs opaque SRC_OVER in its place.
        if (alphaComposite instanceof AlphaComposite) {
            AlphaComposite a = (AlphaComposite) alphaComposite;
            if (a.getRule() == AlphaComposite.SRC_OVER) {
                alpha = a.getAlpha();

            }

        }
        AffineTransform component = g.getTransform();
        drawWithAlpha(g);
        g.setTransform(component);
    }

    /**
     * Each dot is a 14-unit circle whose top is at y = 25, so its centre sits at y = 32, the
     * vertical middle of the design square. The centres fall at x 8, 32 and 56, 24 units apart.
     */
    private void drawCenterDot(Graphics2D g) {
        Ellipse2D.Double ellipse = new Ellipse2D.Double(25.0, 25.0, 14.0, 14.0);
        // This paint stays on g, and drawLeftDot and drawRightDot fill with it, so the centre dot
        // must be drawn first.
        g.setPaint(getFillPaint());
        g.fill(ellipse);
    }

    private void drawLeftDot(Graphics2D g) {
        Ellipse2D.Double ellipse = new Ellipse2D.Double(1.0, 25.0, 14.0, 14.0);
        g.fill(ellipse);
    }

    private void drawRightDot(Graphics2D g) {
        Ellipse2D.Double ellipse = new Ellipse2D.Double(49.0, 25.0, 14.0, 14.0);
        g.fill(ellipse);
    }

    /**
     * The matrices applied here and in both wrapper methods are all the identity, so the dots keep
     * their design coordinates.
     */
    private void drawShapes(Graphics2D g) {
        AffineTransform _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawCenterDot(g);
        g.setTransform(_transform);
        _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawLeftDot(g);
        g.setTransform(_transform);
        _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawRightDot(g);
        g.setTransform(_transform);
    }

    private void drawTransformed(Graphics2D g) {
        AffineTransform _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawShapes(g);
        g.setTransform(_transform);
    }

    private void drawWithAlpha(Graphics2D g) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * this.alpha));
        AffineTransform _transform = g.getTransform();
        g
                .transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f,
                        -0.0f));
        drawTransformed(g);
        g.setTransform(_transform);
    }

    /**
     * These describe a 60-by-12 band starting at (2, 26), close to the strip the dots cover (x 1
     * to 63, y 25 to 39). paintIconContent in this class scales by the design size instead and
     * applies no origin shift.
     */
    public int getOriginX() {
        return 2;
    }

    public int getOriginY() {
        return 26;
    }

    public int getExtentWidth() {
        return 60;
    }

    public int getExtentHeight() {
        return 12;
    }

    public int getDesignWidth() {
        return 64;
    }

    public int getDesignHeight() {
        return 64;
    }

    /**
     * Target size in pixels, set by setSize. Both start at 0, which makes the scale 0 and the dots
     * invisible.
     */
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
        this.width = dimension.width;
        this.height = dimension.height;
    }
    
    /**
     * Works on a disposable copy of g, so the transform and composite changes stay local. Scaling
     * by the 64-unit design square keeps the dots centred vertically: at 18 by 18, scale = 18/64 =
     * 0.28125, so each dot is about 3.9 pixels wide and the centres fall at y = 9.
     */
    @Override
    public void paintIconContent(java.awt.Component parent, java.awt.Graphics g, int x, int y) {
        java.awt.Graphics2D g2d = (java.awt.Graphics2D) g.create();
        g2d.translate(x, y);
        double scale =
                Math.min((double) width / (double) (this.getDesignWidth()),
                        (double) height / (double) (this.getDesignHeight()));
        g2d.scale(scale, scale);
        drawIcon(g2d);
        g2d.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(18,18);
    }
}
