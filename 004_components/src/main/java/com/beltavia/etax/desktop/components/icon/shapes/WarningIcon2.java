/*
 * Paints a ring around a vertical bar with a square dot below it, using fixed shapes in a
 * 1024-by-1024 design space that is scaled to the size last given to setSize. paintIconContent
 * scales a copy of the Graphics and calls drawIcon. drawIcon takes the caller's SRC_OVER opacity
 * and passes control through drawWithAlpha to drawShapes. The ring is filled first because it sets
 * the paint that the dot and the bar reuse.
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

public class WarningIcon2 extends AbstractIcon {

    private final static Logger log = LoggerFactory.getLogger(WarningIcon2.class);

    public WarningIcon2() {
        super();
        setColor(Color.decode("#e4640b"));
    }

    private float alpha = 1.0f;

    public void drawIcon(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        alpha = 1.0f;
        Composite alphaComposite = g.getComposite();
        // Only an AlphaComposite with rule SRC_OVER passes its opacity on. Any other composite
        // leaves alpha at 1.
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
     * The inner circle (radius 448) runs clockwise on screen and the outer one (radius 512)
     * counterclockwise, both centred on (512, 512). The default non-zero winding fill therefore
     * leaves the middle empty and draws a band 64 units wide.
     */
    private void drawRing(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        path.moveTo(512f, 64f);
        path.curveTo(759f, 64f, 960f, 265f, 960f, 512f);
        path.curveTo(960f, 759f, 759f, 960f, 512f, 960f);
        path.curveTo(265f, 960f, 64f, 759f, 64f, 512f);
        path.curveTo(64f, 265f, 265f, 64f, 512f, 64f);
        path.moveTo(512f, 0f);
        path.curveTo(229.20001f, 0f, 0f, 229.2f, 0f, 512f);
        path.curveTo(0f, 794.8f, 229.2f, 1024f, 512f, 1024f);
        path.curveTo(794.8f, 1024f, 1024f, 794.8f, 1024f, 512f);
        path.curveTo(1024f, 229.20001f, 794.8f, 0f, 512f, 0f);
        path.closePath();
        // This paint stays on g for drawDot and drawBar, so drawRing must come first.
        g.setPaint(getFillPaint());
        g.fill(path);
    }

    /**
     * A 64-unit square from x 480 to 544, centred on x = 512, at y 704 to 768. That is 64 units
     * below the bar's end at y = 640.
     */
    private void drawDot(Graphics2D g) {
        Rectangle2D.Double rectangle = new Rectangle2D.Double(480f, 704f, 64f,
                64f);
        g.fill(rectangle);
    }

    /**
     * The bar has the same 64-unit width as the dot and spans y 256 to 640.
     */
    private void drawBar(Graphics2D g) {
        Rectangle2D.Double rectangle = new Rectangle2D.Double(480f, 256f, 64f,
                384f);
        g.fill(rectangle);
    }

    /**
     * Each matrix applied here is the identity, so all parts keep the 1024-unit coordinates.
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
        drawBar(g);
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

    /**
     * The extent is twice that of the 512-unit icons, and every shape is drawn at twice their
     * coordinates, so at the same pixel size the proportions come out alike.
     */
    public int getExtentWidth() {
        return 1024;
    }

    public int getExtentHeight() {
        return 1024;
    }

    public int getDesignWidth() {
        return 1024;
    }

    public int getDesignHeight() {
        return 1024;
    }

    /**
     * Target size in pixels, set by setSize. Both start at 0, which makes the scale 0.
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
     * Uses a disposable copy of g, and the smaller ratio keeps the ring round. At the 48-by-48
     * default, scale = 48/1024 = 0.046875, so the ring band and the bar each come out 3 pixels
     * wide.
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
