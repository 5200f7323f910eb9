/*
 * Paints a ring around a square dot set above a vertical bar, using fixed shapes in a 512-by-512
 * design space that is scaled to the size last given to setSize. paintIconContent scales a copy of
 * the Graphics and calls drawIcon. drawIcon takes the caller's SRC_OVER opacity and passes control
 * through drawWithAlpha to drawShapes. The ring is filled first because it sets the paint that the
 * bar and the dot reuse.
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

public class InfoIcon2 extends AbstractIcon {

    private final static Logger log = LoggerFactory.getLogger(InfoIcon2.class);

    public InfoIcon2() {
        super();
        setColor(Color.decode("#005a9a"));
    }

    private float alpha = 1.0f;

    public void drawIcon(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        alpha = 1.0f;
        Composite alphaComposite = g.getComposite();
        // Only an AlphaComposite with rule SRC_OVER passes its opacity on. With any other
        // composite, alpha stays 1 and the icon draws opaque.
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
     * The inner circle (radius 224) runs clockwise on screen and the outer one (radius 256)
     * counterclockwise, both centred on (256, 256). Under the default non-zero winding fill the
     * two cancel inside, leaving a 32-unit band. fill closes the inner subpath on its own.
     */
    private void drawRing(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        path.moveTo(256f, 32f);
        path.curveTo(379.5f, 32f, 480f, 132.5f, 480f, 256f);
        path.curveTo(480f, 379.5f, 379.5f, 480f, 256f, 480f);
        path.curveTo(132.5f, 480f, 32f, 379.5f, 32f, 256f);
        path.curveTo(32f, 132.5f, 132.5f, 32f, 256f, 32f);
        path.moveTo(256f, 0f);
        path.curveTo(114.600006f, 0f, 0f, 114.6f, 0f, 256f);
        path.curveTo(0f, 397.4f, 114.6f, 512f, 256f, 512f);
        path.curveTo(397.4f, 512f, 512f, 397.4f, 512f, 256f);
        path.curveTo(512f, 114.600006f, 397.4f, 0f, 256f, 0f);
        path.closePath();
        // This paint stays on g, and drawBar and drawDot fill with it, so the ring has to be drawn
        // before them.
        g.setPaint(getFillPaint());
        g.fill(path);
    }

    /**
     * The bar and the dot are both 32 units wide, from x 240 to 272 and centred on x = 256. The
     * bar spans y 192 to 384 and the dot y 128 to 160, which leaves a 32-unit gap between them.
     */
    private void drawBar(Graphics2D g) {
        Rectangle2D.Double rectangle = new Rectangle2D.Double(240.0, 192.0,
                32.0, 192.0);
        g.fill(rectangle);
    }

    private void drawDot(Graphics2D g) {
        Rectangle2D.Double rectangle = new Rectangle2D.Double(240.0, 128.0,
                32.0, 32.0);
        g.fill(rectangle);
    }

    /**
     * Each matrix applied here is the identity, so the ring, bar and dot share the same design
     * coordinates.
     */
    private void drawShapes(Graphics2D g) {
        AffineTransform _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawRing(g);
        g.setTransform(_transform);
        _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawBar(g);
        g.setTransform(_transform);
        _transform = g.getTransform();
        g.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        drawDot(g);
        g.setTransform(_transform);
    }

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
     * Target size in pixels, set by setSize. Both start at 0, and at 0 the scale is 0.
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
     * Uses a disposable copy of g, and the smaller ratio keeps the ring circular. At 32 by 32,
     * scale = 32/512 = 0.0625, so the ring band and the bar each come out 2 pixels wide.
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
