/*
 * Draws an outlined bell with a small arc beneath it as 2-unit strokes in a 64-by-64 unit space,
 * scaled to the size given to setSize. paintIconContent copies the Graphics, moves it to the
 * target point, scales by the smaller of width/64 and height/64, and calls paint. paint reads the
 * caller's alpha into opacity, then descends through paintRoot, paintGroup and paintShapes, and
 * each of these saves the transform, applies its own and restores it. paintShapes draws the arc
 * before the outline because only the arc step sets the paint colour.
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

public class BellIcon extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(BellIcon.class.getName());

    private float opacity = 1.0f;
    /**
     * Target size in pixels, written only by setSize; while both are 0 the scale in
     * paintIconContent is 0 and nothing visible is drawn.
     */
    int width;
    int height;

    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset on every call so that only a SRC_OVER AlphaComposite passes its alpha on: a
        // SRC_OVER composite at 0.5 gives 0.5, and any other composite leaves 1.0, so paintRoot
        // draws fully opaque.
        this.opacity = 1.0f;
        // Check if we have an AlphaComposite with opacity set
        Composite comp = g2.getComposite();
        if (comp instanceof AlphaComposite) {
            AlphaComposite alphaComp = (AlphaComposite) comp;
            if (alphaComp.getRule() == AlphaComposite.SRC_OVER) {
                this.opacity = alphaComp.getAlpha();
            }
        }

        // Store the original transform
        AffineTransform oldTransform = g2.getTransform();

        // paintRoot replaces the composite and only the transform is put back, so a direct caller
        // of paint is left with the SRC_OVER composite.
        paintRoot(g2);

        // Restore it
        g2.setTransform(oldTransform);
    }

    private void paintClapper(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Two quarter circles of radius 6 around (32,54), from (26,54) down to (32,60) and back up
        // to (38,54), hanging from the outline's base line at y 54.
        path.moveTo(26.0f, 54.0f);
        path.curveTo(26.0f, 57.3f, 28.7f, 60.0f, 32.0f, 60.0f);
        path.curveTo(35.3f, 60.0f, 38.0f, 57.3f, 38.0f, 54.0f);
        // paintBody sets no paint of its own, so swapping the draw order in paintShapes would draw
        // the outline in the caller's current paint.
        g.setPaint(getColor());
        g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
        g.draw(path);
    }

    private void paintBody(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Closed outline starting at (50,34): up the right side, over the dome through (32,4),
        // down the left side to (14,34), flaring out to (6,54), along the base to (58,54) and back
        // in to the start.
        path.moveTo(50.0f, 34.0f);
        path.curveTo(50.0f, 27.5f, 50.0f, 22.0f, 50.0f, 22.0f);
        path.curveTo(50.0f, 12.2f, 41.8f, 4.0f, 32.0f, 4.0f);
        path.curveTo(22.2f, 4.0f, 14.0f, 12.2f, 14.0f, 22.0f);
        path.curveTo(14.0f, 22.0f, 14.0f, 27.5f, 14.0f, 34.0f);
        path.curveTo(14.0f, 44.2f, 6.0f, 54.0f, 6.0f, 54.0f);
        path.lineTo(58.0f, 54.0f);
        path.curveTo(58.0f, 54.0f, 50.0f, 44.2f, 50.0f, 34.0f);
        path.closePath();
        g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
        g.draw(path);
    }

    private void paintShapes(Graphics2D g) {
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        AffineTransform tx0 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx0);
        paintClapper(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx1 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx1);
        paintBody(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    private void paintGroup(Graphics2D g) {
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        AffineTransform tx2 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx2);
        paintShapes(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    private void paintRoot(Graphics2D g) {
        // Set composite for alpha transparency
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1.0 * this.opacity)));
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        AffineTransform tx3 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                -0.0f,
                -0.0f);
        g.transform(tx3);
        paintGroup(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    public int getOrigX() {
        return 4;
    }

    public int getOrigY() {
        return 3;
    }

    public int getOrigWidth() {
        return 57;
    }

    public int getOrigHeight() {
        return 58;
    }

    public int getCanvasWidth() {
        return 64;
    }

    public int getCanvasHeight() {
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
    public void setSize(Dimension d) {
        this.width = d.width;
        this.height = d.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g,  int x,  int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        double scaleX = (double) this.width / (getCanvasWidth());
        double scaleY = (double) this.height / (getCanvasHeight());
        // The smaller factor keeps the bell's proportions: a 48-by-32 icon gives 0.75 and 0.5, so
        // 0.5 is used and the bell fills 32 by 32 at the top left.
        double scale = Math.min(scaleX, scaleY);
        g2.scale(scale, scale);
        paint(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(32, 32);
    }
}
