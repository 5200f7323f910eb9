/*
 * Draws a circular arrow in a 64 by 64 unit space: a stroked arc that runs most of the way round a
 * circle, plus a two-segment arrowhead at its open end. paintIconContent scales a copy of the
 * graphics to the size given by setSize, and render inherits SRC_OVER opacity before drawParts
 * draws the arc and then the head. The arc sets the paint that the head reuses, so the two pieces
 * must be drawn in that order.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class RefreshIcon extends AbstractIcon {

    private static final Logger logger = LoggerFactory.getLogger(RefreshIcon.class.getName());
    /**
     * Opacity taken from the incoming composite on each render call and used by drawWithAlpha.
     */
    private float alpha = 1.0f;

    /**
     * Pixel width and height from setSize; both stay 0 until it runs, which gives a scale of 0.
     */
    int width;

    int height;

    public void render(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Without an SRC_OVER AlphaComposite on the graphics, the icon is drawn opaque.
        this.alpha = 1.0f;

        Composite composite = g.getComposite();

        // inherit the opacity of an existing SRC_OVER composite
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = alphaComposite.getAlpha();
            }
        }

        // Restores the transform only; the composite, paint, stroke and hint set below stay on the
        // graphics that was passed in.
        AffineTransform tranform = g.getTransform();
        drawWithAlpha(g);
        g.setTransform(tranform);

    }

    private void drawArc(Graphics2D g) {
        GeneralPath shape = new GeneralPath();
        // A circle of radius 28 around (32, 32). Each full quarter uses control offsets of 15.464,
        // about 0.552 times 28, and the path goes from (60, 32) through (32, 60), (4, 32) and (32,
        // 4).
        shape.moveTo(60, 32);
        shape.curveTo(60, 47.464, 47.464, 60, 32, 60);
        shape.curveTo(16.536, 60, 4, 47.464, 4, 32);
        shape.curveTo(4, 16.536, 16.536, 4, 32, 4);
        // This last segment stops at (57.561, 20.59) instead of closing the circle, which leaves
        // the gap where the arrowhead sits.
        shape.curveTo(43.285, 4, 53.129, 10.972, 57.561, 20.59);
        // The paint set here is also used by drawArrow, which sets only its own stroke.
        g.setPaint(getPaint());
        // Butt caps end the arc exactly at (57.561, 20.59), the corner of the arrowhead, without
        // running past it.
        BasicStroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, null, 0);
        g.setStroke(stroke);
        g.draw(shape);
    }

    private void drawArrow(Graphics2D g) {
        GeneralPath shape = new GeneralPath();
        // The corner (57.561, 20.59) is the arc's end point; the two arms reach (59.784, 4) and
        // (40.972, 18.367), and square caps extend their free ends by 1 unit.
        shape.moveTo(59.784, 4);
        shape.lineTo(57.561, 20.59);
        shape.lineTo(40.972, 18.367);
        BasicStroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, null, 0);
        g.setStroke(stroke);
        g.draw(shape);
    }

    /**
     * The order is fixed: drawArc must run first to set the paint, and drawArrow then replaces the
     * stroke for its own segments.
     */
    private void drawParts(Graphics2D g) {
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawArc(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawArrow(g);
        g.setTransform(a);
    }

    private void drawTransformed(Graphics2D g) {
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        drawParts(g);
        g.setTransform(a);
    }

    private void drawWithAlpha(Graphics2D g) {
        // SRC_OVER with the inherited alpha keeps an outer translucency, for example 0.5, for both
        // the arc and the head.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, -0F, -0F));
        drawTransformed(g);
        g.setTransform(a);
    }

    public int getMinX() {
        return 3;
    }

    public int getMinY() {
        return 3;
    }

    public int getMaxX() {
        return 58;
    }

    public int getMaxY() {
        return 59;
    }

    public int getDefaultWidth() {
        return 64;
    }

    public int getDefaultHeight() {
        return 64;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public void setSize(Dimension size) {
        this.width = size.width;
        this.height = size.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g, int x, int y) {
        // A copy of the graphics takes the translate, scale and drawing state, and dispose
        // discards it, so the caller's graphics is untouched.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        // With the 24 by 24 default size, 24 divided by 64 gives 0.375, so the radius-28 circle
        // becomes 10.5 pixels and the 2-unit stroke 0.75 pixels.
        double facx = width / ((double) getDefaultWidth());
        double facy = height / ((double) getDefaultHeight());
        double fac = Math.min(facx, facy);
        g2.scale(fac, fac);
        render(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(24, 24);
    }

}
