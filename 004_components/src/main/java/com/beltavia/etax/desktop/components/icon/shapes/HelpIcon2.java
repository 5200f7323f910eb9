/*
 * Paints a ring around a question mark and a square dot, using fixed vector shapes in a 512-by-512
 * design space that is scaled to the size last given to setSize. paintIconContent prepares a
 * scaled copy of the Graphics and calls drawIcon. drawIcon takes the caller's opacity into alpha
 * and passes control to drawWithAlpha, which calls drawShapes. drawShapes fills the ring, the dot
 * and the question mark in that order, and the last two reuse the paint that the ring sets.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class HelpIcon2 extends AbstractIcon {

    private final static Logger log = LoggerFactory.getLogger(HelpIcon2.class);

    public HelpIcon2() {
        super();
        setColor(Color.decode("#a2c516"));
    }

    private float alpha = 1.0f;

    public void drawIcon(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        alpha = 1.0f;
        Composite alphaComposite = g.getComposite();
        // Only an AlphaComposite with rule SRC_OVER passes its opacity through. A caller painting
        // at SRC_OVER 0.5 gets the icon at 0.5, and any other composite leaves alpha at 1.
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
     * The outer circle has radius 256 and the inner one radius 224, both centred on (256, 256).
     * They run in opposite directions, so the default non-zero winding fill leaves the inside
     * empty and draws a band 32 units wide.
     */
    private void drawRing(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        path.moveTo(256f, 0f);
        path.curveTo(114.600006f, 0f, 0f, 114.6f, 0f, 256f);
        path.curveTo(0f, 397.4f, 114.6f, 512f, 256f, 512f);
        path.curveTo(397.4f, 512f, 512f, 397.4f, 512f, 256f);
        path.curveTo(512f, 114.600006f, 397.4f, 0f, 256f, 0f);
        path.closePath();
        path.moveTo(256f, 480f);
        path.curveTo(132.5f, 480f, 32f, 379.5f, 32f, 256f);
        path.curveTo(32f, 132.5f, 132.5f, 32f, 256f, 32f);
        path.curveTo(379.5f, 32f, 480f, 132.5f, 480f, 256f);
        path.curveTo(480f, 379.5f, 379.5f, 480f, 256f, 480f);
        path.closePath();
        // This paint stays on g, and drawDot and drawQuestionMark fill with it, so drawRing must
        // run first.
        g.setPaint(getFillPaint());
        g.fill(path);
    }

    /**
     * A 32-unit square centred on x = 256, spanning y 352 to 384, below the stem's end at y = 320.
     */
    private void drawDot(Graphics2D g) {
        Rectangle2D.Double rectangle = new Rectangle2D.Double(240.0, 352.0,
                32.0, 32.0);
        g.fill(rectangle);
    }

    /**
     * One closed outline: the hook starts at y = 128 and narrows into a stem from x 240 to 272
     * that ends at y = 320.
     */
    private void drawQuestionMark(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        path.moveTo(256f, 128f);
        path.curveTo(198.8f, 128f, 178.5f, 167.2f, 177.7f, 168.8f);
        path.lineTo(206.2f, 183.3f);
        path.curveTo(206.7f, 182.3f, 219.2f, 159.90001f, 256f, 159.90001f);
        path.curveTo(272.6f, 159.90001f, 304f, 166.6f, 304f, 191.90001f);
        path.curveTo(304f, 207.50002f, 292.6f, 217.90001f, 275.3f, 231.90001f);
        path.curveTo(269.9f, 236.3f, 264.8f, 240.40001f, 260.69998f, 244.6f);
        path.curveTo(240.59998f, 264.80002f, 239.99998f, 300f, 239.99998f, 304f);
        path.lineTo(239.99998f, 320f);
        path.lineTo(272f, 320f);
        path.lineTo(272f, 304f);
        path.curveTo(272f, 297.4f, 274.2f, 276.4f, 283.3f, 267.3f);
        path.curveTo(286.69998f, 263.9f, 291f, 260.5f, 295.4f, 256.9f);
        path.curveTo(312.6f, 243f, 336f, 224.09999f, 336f, 192f);
        path.curveTo(336f, 150f, 295.8f, 128f, 256f, 128f);
        path.closePath();
        g.fill(path);
    }

    /**
     * Each matrix applied here is the identity, so all three parts share the same 512-unit
     * coordinates.
     */
    private void drawShapes(Graphics2D g) {
        AffineTransform _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawRing(g);
        g.setTransform(_transform);
        _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawDot(g);
        g.setTransform(_transform);
        _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawQuestionMark(g);
        g.setTransform(_transform);
    }

    /**
     * Replaces the caller's composite with SRC_OVER at the captured alpha, so any other rule
     * becomes plain opaque blending.
     */
    private void drawWithAlpha(Graphics2D g) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                1.0f * this.alpha));
        AffineTransform _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawShapes(g);
        g.setTransform(_transform);
    }

    public int getOriginX() {
        return 0;
    }

    public int getOriginY() {
        return 0;
    }

    public int getExtentWidth() {
        return 512;
    }

    public int getExtentHeight() {
        return 512;
    }

    public int getDesignWidth() {
        return 512;
    }

    public int getDesignHeight() {
        return 512;
    }

    /**
     * Target size in pixels, set by setSize. Both start at 0, and at 0 the scale in
     * paintIconContent is 0, so nothing visible is drawn.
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
     * Draws on a copy from g.create() that is disposed afterwards, so the transform and composite
     * changes stay off the caller's Graphics. Taking the smaller ratio keeps the icon round: at 48
     * by 24, scale = min(48/512, 24/512) = 0.046875, which gives a 24-pixel icon at the box's left
     * edge.
     */
    @Override
    public void paintIconContent(java.awt.Component parent, java.awt.Graphics g, int x, int y) {
        java.awt.Graphics2D g2d = (java.awt.Graphics2D) g.create();
        g2d.translate(x, y);
        double scale =
                Math.min((double) width / (double) (this.getExtentWidth()),
                        (double) height / (double) (this.getExtentHeight()));
        g2d.scale(scale, scale);
        g2d.translate(-this.getOriginX(), -this.getOriginY());
        drawIcon(g2d);
        g2d.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(48,48);
    }
}
