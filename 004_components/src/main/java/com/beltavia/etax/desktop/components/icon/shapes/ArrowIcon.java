/*
 * Draws a right-pointing arrow as one filled vector path laid out in a 32 by 32 unit space, scaled
 * to the pixel size given through setSize. paintIconContent copies the graphics, moves it to the
 * icon position, scales it uniformly and calls render. render takes the opacity of an existing
 * SRC_OVER composite and hands control down through drawWithAlpha, drawTransformed and drawParts
 * to drawArrow. Each layer saves the transform before changing it and restores it afterwards.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class ArrowIcon extends AbstractIcon {

    private static final Logger logger = LoggerFactory.getLogger(ArrowIcon.class.getName());
    /**
     * Opacity for the current paint, rewritten by render on every call before drawWithAlpha reads
     * it.
     */
    private float alpha = 1.0f;

    /**
     * Target pixel width; stays 0 until setSize is called, and paintIconContent then scales by 0
     * so nothing shows.
     */
    int width;

    int height;

    public void render(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Reset first so a graphics without an SRC_OVER AlphaComposite is drawn fully opaque
        // instead of with the opacity from an earlier call.
        this.alpha = 1.0f;

        Composite composite = g.getComposite();

        // inherit the opacity of an existing SRC_OVER composite
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = alphaComposite.getAlpha();
            }
        }

        // Only the transform is restored here; the antialiasing hint, composite and paint set
        // below stay on the graphics passed in.
        AffineTransform tranform = g.getTransform();
        drawWithAlpha(g);
        g.setTransform(tranform);

    }

    private void drawArrow(Graphics2D g) {
        GeneralPath shape = new GeneralPath();
        // Outline in 32-unit space: the shaft runs from x 1 to 27.586 between y 15 and 17, and the
        // two head edges meet the tip near (31, 16).
        shape.moveTo(30.707, 15.293);
        shape.lineTo(21, 5.586);
        shape.lineTo(19.586, 7);
        shape.lineTo(27.586, 15);
        shape.lineTo(1, 15);
        shape.lineTo(1, 17);
        shape.lineTo(27.586, 17);
        shape.lineTo(19.586, 25);
        shape.lineTo(21, 26.414);
        shape.lineTo(30.707, 16.707);
        // The two cubic segments round off the tip between (30.707, 16.707) and (30.707, 15.293)
        // instead of ending in a sharp point.
        shape.curveTo(30.894716, 16.519604, 31.000202, 16.265247, 31.000202, 16);
        shape.curveTo(31.000202, 15.7347555, 30.894716, 15.480398, 30.707, 15.293001);
        shape.closePath();
        g.setPaint(getPaint());
        g.fill(shape);
    }

    private void drawParts(Graphics2D g) {
        AffineTransform a = g.getTransform();
        // An identity matrix, so the coordinates reach drawArrow unchanged.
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
        // Writing SRC_OVER with the inherited alpha keeps the opacity of an outer translucent
        // layer, such as 0.5, instead of forcing it back to 1.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, -0F, -0F));
        drawTransformed(g);
        g.setTransform(a);
    }

    public int getMinX() {
        return 1;
    }

    public int getMinY() {
        return 6;
    }

    public int getMaxX() {
        return 31;
    }

    public int getMaxY() {
        return 21;
    }

    public int getDefaultWidth() {
        return 32;
    }

    public int getDefaultHeight() {
        return 32;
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
        // Works on a copy so the translate, scale and the state set during render never reach the
        // caller's graphics; the copy is released by dispose.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        // The scale comes from getDefaultWidth (32), not from getDefaultSize. With a size of 48 by
        // 24, facx is 1.5 and facy 0.75, so fac is 0.75: the arrow keeps its aspect ratio and
        // fills 24 by 24 at the top left.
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
