/*
 * Draws a line-art figure in a 64 by 64 unit space: a small filled dot, an open rounded outline, a
 * three-sided bracket above it, a rectangle and two horizontal bars. The scaling and opacity
 * handling match the other shape icons: paintIconContent scales a copied graphics to the size
 * given by setSize, and render inherits SRC_OVER opacity before drawParts draws each piece. The
 * pieces share paint and stroke through the graphics, so their order in drawParts matters.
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
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class LockIcon extends AbstractIcon {

    private static final Logger logger = LoggerFactory.getLogger(LockIcon.class.getName());
    /**
     * Opacity picked up by render from the incoming composite and applied in drawWithAlpha.
     */
    private float alpha = 1.0f;

    /**
     * Pixel size set through setSize; both values are 0 until then, which makes the scale factor
     * 0.
     */
    int width;

    int height;

    public void render(Graphics2D g) {

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Reset on each call so an alpha left over from a previous graphics is not reused.
        this.alpha = 1.0f;

        Composite composite = g.getComposite();

        // inherit the opacity of an existing SRC_OVER composite
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = alphaComposite.getAlpha();
            }
        }

        // Restores only the transform; the hint, composite, paint and stroke set while drawing
        // stay on the graphics passed to render.
        AffineTransform tranform = g.getTransform();
        drawWithAlpha(g);
        g.setTransform(tranform);

    }

    private void drawDot(Graphics2D g) {
        // A 3 by 3 circle whose bounding box spans x 46 to 49 and y 23 to 26.
        Ellipse2D shape = new Ellipse2D.Double(46, 23, 3, 3);
        // The only place this icon sets its paint, so every later piece in drawParts draws with
        // it; if this piece moves after the others, they use whatever paint the graphics already
        // had.
        g.setPaint(getPaint());
        g.fill(shape);
    }

    private void drawBody(Graphics2D g) {
        GeneralPath shape = new GeneralPath();
        // An open path: from (16, 48) out to x 2, up to y 30, round a corner to (16, 16), across
        // to (48, 16), round to (62, 30) and down to (48, 48). draw never closes it, so the span
        // between x 16 and 48 at the bottom stays open.
        shape.moveTo(16, 48);
        shape.lineTo(2, 48);
        shape.lineTo(2, 30);
        // The control points sit 7.732 from the ends, about 0.552 times the radius of 14, which
        // approximates a quarter circle centred at (16, 30).
        shape.curveTo(2, 22.268, 8.268, 16, 16, 16);
        shape.lineTo(48, 16);
        shape.curveTo(55.732, 16, 62, 22.268, 62, 30);
        shape.lineTo(62, 48);
        shape.lineTo(48, 48);
        // This 2-unit square-capped stroke stays set on the graphics and is reused by the bracket,
        // rectangle and both bars drawn after it.
        BasicStroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10, null, 0);
        g.setStroke(stroke);
        g.draw(shape);
    }

    private void drawShackle(Graphics2D g) {
        GeneralPath shape = new GeneralPath();
        // Three sides of a bracket: down from y 10 to 2 at x 16, across to x 48, and back down to
        // y 10.
        shape.moveTo(16, 10);
        shape.lineTo(16, 2);
        shape.lineTo(48, 2);
        shape.lineTo(48, 10);
        g.draw(shape);
    }

    private void drawBox(Graphics2D g) {
        // Spans x 16 to 48 and y 34 to 62, so it reaches down past the open bottom of the outline
        // at y 48.
        Rectangle2D shape = new Rectangle2D.Double(16, 34, 32, 28);
        g.draw(shape);
    }

    private void drawTopBar(Graphics2D g) {
        // Both bars run from x 24 to 40, inside the rectangle, at y 44 here and y 52 in
        // drawBottomBar.
        Line2D shape = new Line2D.Float(24, 44, 40, 44);
        g.draw(shape);
    }

    private void drawBottomBar(Graphics2D g) {
        Line2D shape = new Line2D.Float(24, 52, 40, 52);
        g.draw(shape);
    }

    private void drawParts(Graphics2D g) {
        // Each piece is wrapped in save, identity transform and restore, so one piece can get its
        // own offset without moving the others.
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawDot(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawBody(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawShackle(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawBox(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawTopBar(g);
        g.setTransform(a);
        a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        this.drawBottomBar(g);
        g.setTransform(a);
    }

    private void drawTransformed(Graphics2D g) {
        AffineTransform a = g.getTransform();
        g.transform(new AffineTransform(1F, 0F, 0F, 1F, 0F, 0F));
        drawParts(g);
        g.setTransform(a);
    }

    private void drawWithAlpha(Graphics2D g) {
        // SRC_OVER with the inherited alpha keeps an enclosing translucency, for example 0.4, for
        // every piece.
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
        return 1;
    }

    public int getMaxX() {
        return 62;
    }

    public int getMaxY() {
        return 62;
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
        // discards it, leaving the caller's graphics as it was.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        double facx = width / ((double) getDefaultWidth());
        double facy = height / ((double) getDefaultHeight());
        // The smaller factor wins so the figure is not stretched: with 24 by 24 and a 64-unit
        // design, fac is 0.375 and the 2-unit stroke becomes 0.75 pixels wide.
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
