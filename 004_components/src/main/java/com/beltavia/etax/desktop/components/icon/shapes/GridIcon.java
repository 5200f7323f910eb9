/*
 * Draws four filled and outlined squares in a 2 by 2 grid, in a 64 by 64 unit space that is scaled
 * to the icon's size. setSize stores width and height. paintIconContent draws on a copy of the
 * Graphics, moves it to x, y and scales it evenly, then calls paint. paint picks the alpha and
 * hands off through drawWithAlpha, drawContents and drawSquares to the four square methods. The
 * alpha field is written by paint and read by drawWithAlpha.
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
import java.awt.geom.Rectangle2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class GridIcon extends AbstractIcon {
    /* static */
    private static final Logger log =
            LoggerFactory.getLogger(GridIcon.class.getName());

    /* instance */
    private float alpha = 1.0F;
    /**
     * Only setSize writes these. Before it runs both are 0, so the drawing scale is 0 and the icon
     * reports a size of 0 by 0.
     */
    int width, height;

    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // default alpha, replaced by the alpha of an existing SRC_OVER composite
        this.alpha = 1.0f;

        // Only an AlphaComposite with rule SRC_OVER passes its alpha on. Any other composite
        // leaves alpha at 1, so the icon is drawn fully opaque.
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

    private void drawTopLeft(Graphics2D g2) {

        Rectangle2D.Double shape = new Rectangle2D.Double(4.0, 4.0, 25.0, 25.0);
        // Paint and stroke are set only here. The other three squares reuse what this call leaves
        // on g2, so drawTopLeft must run first.
        g2.setPaint(getIconPaint());
        g2.fill(shape);
        // The 1-unit stroke is centred on the edge, so this outline reaches 0.5 past the square,
        // from 3.5 to 29.5.
        g2.setStroke(
                new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER,
                        10.0f, null, 0.0f));
        g2.draw(shape);
    }

    private void drawTopRight(Graphics2D g2) {

        // Squares are 25 units wide with a 6-unit gap between them: left edges sit at 4 and 35, so
        // the right column ends at 60.
        Rectangle2D.Double shape = new Rectangle2D.Double(35.0, 4.0, 25.0, 25.0);
        g2.fill(shape);
        g2.draw(shape);
    }

    private void drawBottomLeft(Graphics2D g2) {

        Rectangle2D.Double shape = new Rectangle2D.Double(4.0, 35.0, 25.0, 25.0);
        g2.fill(shape);
        g2.draw(shape);
    }

    private void drawBottomRight(Graphics2D g2) {

        Rectangle2D.Double shape = new Rectangle2D.Double(35.0, 35.0, 25.0, 25.0);
        g2.fill(shape);
        g2.draw(shape);
    }

    private void drawSquares(Graphics2D g2) {
        AffineTransform saved = g2.getTransform();
        // This transform is the identity and leaves coordinates as they are. Saving and restoring
        // around each square keeps any transform change from reaching the next square.
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawTopLeft(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawTopRight(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawBottomLeft(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawBottomRight(g2);
        g2.setTransform(saved);
    }

    private void drawContents(Graphics2D g2) {
        AffineTransform saved = g2.getTransform();
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawSquares(g2);
        g2.setTransform(saved);
    }

    private void drawWithAlpha(Graphics2D g2) {
        // The composite stays on g2 after drawing. paintIconContent draws on a copy that it
        // disposes, so the caller's Graphics keeps its own composite.
        g2.setComposite(
                AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * this.alpha));
        AffineTransform savedTransform = g2.getTransform();
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, -0.0f, -0.0f);
        g2.transform(t);
        drawContents(g2);
        g2.setTransform(savedTransform);
    }

    /**
     * These describe a box that starts at 4 and is 57 units wide, which covers the squares' span
     * from 4 to 60.
     */
    public int getOffsetX() {
        return 4;
    }

    public int getOffsetY() {
        return 4;
    }

    public int getContentWidth() {
        return 57;
    }

    public int getContentHeight() {
        return 57;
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
        // Working on a copy keeps the translate, scale, hint and composite changes off the
        // caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        double sx = width / (double) getNominalWidth();
        double sy = height / (double) getNominalHeight();
        // Taking the smaller ratio keeps the squares square. For a 48 by 24 icon, sx is 0.75 and
        // sy is 0.375, so s is 0.375 and the grid is drawn 24 units tall, leaving spare width.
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
