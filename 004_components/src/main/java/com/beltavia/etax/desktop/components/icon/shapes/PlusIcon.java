/*
 * Draws a plus sign made of two crossing stroked lines centred at (32, 32) in a 64 by 64 unit
 * space. paintIconContent scales a copy of the graphics to the size given by setSize and calls
 * render, which takes the opacity of an existing SRC_OVER composite and passes through the nested
 * save-and-restore helpers to the two line pieces. The vertical piece sets the paint and stroke
 * that the horizontal piece then reuses.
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
import java.awt.geom.Line2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class PlusIcon extends AbstractIcon {

    private static final Logger logger = LoggerFactory.getLogger(PlusIcon.class.getName());
    /**
     * Written by render from the incoming composite and read by drawWithAlpha in the same call.
     */
    private float alpha = 1.0f;

    /**
     * Target size from setSize; until it is called both are 0 and the scale in paintIconContent is
     * 0.
     */
    int width;

    int height;

    public void render(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Defaults to opaque whenever the incoming composite is not an SRC_OVER AlphaComposite.
        this.alpha = 1.0f;

        Composite composite = g.getComposite();

        // inherit the opacity of an existing SRC_OVER composite
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = alphaComposite.getAlpha();
            }
        }

        // Only the transform is put back; paint, stroke, composite and the antialiasing hint
        // remain changed on the graphics passed in.
        AffineTransform tranform = g.getTransform();
        drawWithAlpha(g);
        g.setTransform(tranform);

    }

    private void drawVertical(Graphics2D g) {
        g.setPaint(getPaint());
        // A 4-unit stroke with square caps, which extend each end by half the width, 2 units; this
        // stroke and the paint set above stay active for drawHorizontal.
        BasicStroke stroke = new BasicStroke(4.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, null, 0);
        g.setStroke(stroke);
        // From y 18 to 46; with the square caps the line covers y 16 to 48, a 32-unit bar centred
        // on y 32.
        Line2D shape = new Line2D.Float(32, 18, 32, 46);
        g.draw(shape);
    }

    private void drawHorizontal(Graphics2D g) {
        // Runs right to left from x 46 to 18; the stroke is symmetric, so direction does not
        // change the result, and the caps make it cover x 16 to 48 like the vertical bar.
        Line2D shape = new Line2D.Float(46, 32, 18, 32);
        g.draw(shape);
    }

    /**
     * Vertical must come first because it alone sets the paint and stroke; drawing the horizontal
     * line first would use whatever the graphics held before.
     */
    private void drawParts(Graphics2D g) {
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawVertical(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawHorizontal(g);
        g.setTransform(a);
    }

    private void drawTransformed(Graphics2D g) {
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        drawParts(g);
        g.setTransform(a);
    }

    private void drawWithAlpha(Graphics2D g) {
        // Inherited alpha stays in force for both lines, so a plus drawn inside a half-transparent
        // layer stays half-transparent.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * alpha));
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, -0F, -0F));
        drawTransformed(g);
        g.setTransform(a);
    }

    public int getMinX() {
        return 16;
    }

    public int getMinY() {
        return 16;
    }

    public int getMaxX() {
        return 32;
    }

    public int getMaxY() {
        return 32;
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
        // The copy keeps the translate, scale and drawing state away from the caller's graphics
        // and is released after render.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        // With the 32 by 32 default size, 32 divided by 64 gives a factor of 0.5, so the 4-unit
        // stroke becomes 2 pixels wide.
        double facx = width / ((double) getDefaultWidth());
        double facy = height / ((double) getDefaultHeight());
        double fac = Math.min(facx, facy);
        g2.scale(fac, fac);
        render(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(32, 32);
    }

}
