/*
 * Draws a magnifying glass, a ring with a diagonal handle, in a 64 by 64 unit space that is scaled
 * to the icon's size. paintIconContent translates and evenly scales a copy of the Graphics, then
 * calls paint. paint takes the alpha from an existing SRC_OVER composite and passes it through
 * drawWithAlpha, drawContents and drawLens. drawLens draws the handle, then the ring. Until
 * setSize is called, the width and height are 0.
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
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class MagnifierIcon extends AbstractIcon {
    /* static */
    private static final Logger log =
            LoggerFactory.getLogger(MagnifierIcon.class.getName());

    /* instance */
    private float alpha = 1.0F;
    /**
     * Only setSize writes these. paintIconContent divides them by 64 to get the scale.
     */
    int width, height;

    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // default alpha, replaced by the alpha of an existing SRC_OVER composite
        this.alpha = 1.0f;

        // Only an AlphaComposite with rule SRC_OVER passes its alpha on. Any other composite gives
        // full opacity.
        Composite composite = g2.getComposite();
        if (composite instanceof AlphaComposite) {
            AlphaComposite ac = (AlphaComposite) composite;
            if (ac.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = ac.getAlpha();
            }
        }

        AffineTransform saved = g2.getTransform();
        drawWithAlpha(g2);
        g2.setTransform(saved);
    }


    private void drawHandle(Graphics2D g2) {

        // The paint is set only here and the ring reuses it, so the handle must be drawn before
        // the ring.
        g2.setPaint(getIconPaint());
        g2.setStroke(
                new BasicStroke(4.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                        10.0f, null, 0.0f));
        // The handle starts on the ring's edge. The ring's centre is at 26 and its radius is 24,
        // so its 45-degree point is at 26 + 24 × 0.707, about 43.
        g2.draw(new Line2D.Float(60.0f, 60.0f, 43.0f, 43.0f));
    }

    private void drawRing(Graphics2D g2) {

        // The ring spans 2 to 50. Its 4-unit stroke widens that to 0 to 52.
        Ellipse2D.Double shape = new Ellipse2D.Double(2.0, 2.0, 48.0, 48.0);
        g2.setStroke(
                new BasicStroke(4.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
                        10.0f, null, 0.0f));
        g2.draw(shape);

    }

    private void drawLens(Graphics2D g2) {
        AffineTransform saved = g2.getTransform();
        // This is the identity transform. Saving and restoring around each part keeps a transform
        // change from reaching the other part.
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawHandle(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawRing(g2);
        g2.setTransform(saved);
    }

    private void drawContents(Graphics2D g2) {
        AffineTransform saved = g2.getTransform();
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawLens(g2);
        g2.setTransform(saved);
    }

    private void drawWithAlpha(Graphics2D g2) {
        // This composite stays on g2, which is the disposable copy made in paintIconContent.
        g2.setComposite(
                AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * this.alpha));
        AffineTransform savedTransform = g2.getTransform();
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, -0.0f, -0.0f);
        g2.transform(t);
        drawContents(g2);
        g2.setTransform(savedTransform);
    }

    /**
     * A box from 0 that is 62 units wide covers the ring's 0 to 52 and the handle's end at 60,
     * including the handle's stroke width.
     */
    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getContentWidth() {
        return 62;
    }

    public int getContentHeight() {
        return 62;
    }

    public int getNominalWidth() {
        return 64;
    }

    public int getNominalHeight() {
        return 64;
    }

    @Override
    public int getIconHeight() {
        return this.height;
    }

    @Override
    public int getIconWidth() {
        return this.width;
    }

    @Override
    public void setSize(Dimension d) {
        this.width = d.width;
        this.height = d.height;
    }


    @Override
    public void paintIconContent(Component c, Graphics g, int x, int y) {
        // The copy keeps scale and composite changes off the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        double sx = width / (double) getNominalWidth();
        double sy = height / (double) getNominalHeight();
        // For a 32 by 64 icon, s = min(0.5, 1.0) = 0.5, so the glass is drawn 32 units square.
        double s = Math.min(sx, sy);
        g2.scale(s, s);
        paint(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // At this size the scale is 24 / 64 = 0.375.
        return new Dimension(24, 24);
    }

}
