/*
 * Draws an upward arrow rising out of an open tray with Java2D, using a 32x32 coordinate box that
 * is scaled to the icon size. paintIconContent works on a copy of the graphics, moves it to the
 * icon position and scales it uniformly, then render switches on antialiasing and picks up the
 * alpha of an existing SRC_OVER composite. renderWithAlpha applies that alpha and calls drawAll,
 * which calls drawShapes to draw the stem, the arrow head and the tray in that order. Each step
 * saves and restores the transform around identity matrices. The paint and strokes set by earlier
 * steps stay on the graphics for later ones, so the drawing order matters.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class ExportIcon extends AbstractIcon {
    private static final Logger logger = LoggerFactory.getLogger(ExportIcon.class.getName());

    /**
     * Recomputed on each render call and read by renderWithAlpha: 1.0 unless the current composite
     * is a SRC_OVER AlphaComposite, in which case it takes that composite's alpha.
     */
    private float alpha = 1.0f;

    public ExportIcon() {
        setColor(new Color(17, 17, 17, 255));
    }

    public void render(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset first so that an alpha picked up on an earlier call does not carry over when the
        // current composite is not a SRC_OVER AlphaComposite.
        alpha = 1.0f;
        Composite composite = g2.getComposite();

        // keep the alpha of an existing SRC_OVER composite
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;

            // Only SRC_OVER keeps its alpha; any other rule, such as SRC, leaves the alpha at 1.0.
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                alpha = alphaComposite.getAlpha();
            }
        }
        // The composite set in renderWithAlpha is not restored here; paintIconContent draws on a
        // copy that it disposes afterwards.
        AffineTransform origTransform = g2.getTransform();
        renderWithAlpha(g2);
        g2.setTransform(origTransform);
    }

    private void drawStem(Graphics2D g2) {
        Paint p;
        Stroke s;

        // The paint set here is never set again, so the arrow head and tray also use it; drawStem
        // must run first.
        p = getPaint();
        g2.setPaint(p);
        s = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, null, 0f);
        g2.setStroke(s);
        // Vertical line from y=24 up to y=2, which is the apex of the arrow head.
        g2.draw(new Line2D.Float(16, 24, 16, 2));
    }

    private void drawArrowHead(Graphics2D g2) {
        Stroke s;
        GeneralPath path = new GeneralPath();
        // Chevron from (24,10) to the apex (16,2) and down to (8,10); square caps extend each open
        // end by half the 3-unit width.
        path.moveTo(24,10);
        path.lineTo(16,2);
        path.lineTo(8,10);
        // This stroke remains set for drawTray, which sets none of its own.
        s = new BasicStroke(3f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, null, 0f);
        g2.setStroke(s);
        g2.draw(path);
    }

    private void drawTray(Graphics2D g2) {
        GeneralPath path = new GeneralPath();
        // Open-topped box: the left side from y=23 to 30, the bottom from x=2 to 30, and the right
        // side back up. It is drawn with the stem's paint and the arrow head's stroke.
        path.moveTo(2,23);
        path.lineTo(2,30);
        path.lineTo(30,30);
        path.lineTo(30,23);
        g2.draw(path);
    }

    private void drawShapes(Graphics2D g2) {
        AffineTransform origTransform;

        origTransform = g2.getTransform();
        // Identity matrices: the transform calls leave the drawing unchanged, and each shape is
        // bracketed by a save and restore.
        AffineTransform t1 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t1);
        drawStem(g2);
        g2.setTransform(origTransform);

        origTransform = g2.getTransform();
        AffineTransform t2 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t2);
        drawArrowHead(g2);
        g2.setTransform(origTransform);

        origTransform = g2.getTransform();
        AffineTransform t3 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t3);
        drawTray(g2);
        g2.setTransform(origTransform);
    }

    private void drawAll(Graphics2D g2) {
        AffineTransform origTransform;
        origTransform = g2.getTransform();
        AffineTransform t0 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t0);
        drawShapes(g2);
        g2.setTransform(origTransform);

    }

    private void renderWithAlpha(Graphics2D g2) {
        // alpha * 1.0f equals alpha, so the composite carries exactly the alpha picked up in
        // render.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * 1.0f));
        AffineTransform origTransform;
        origTransform = g2.getTransform();
        AffineTransform t0 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f);
        g2.transform(t0);
        drawAll(g2);
        g2.setTransform(origTransform);
    }

    public int getOffsetX() {
        return 1;
    }

    public int getOffsetY() {
        return 1;
    }

    public int getShapeWidth() {
        return 30;
    }

    public int getShapeHeight() {
        return 31;
    }

    /**
     * The 32x32 view box is the divisor paintIconContent uses to scale the drawing; the offset and
     * shape-size values are not read anywhere in this class.
     */
    public int getViewWidth() {
        return 32;
    }

    public int getViewHeight() {
        return 32;
    }

    /**
     * Both stay 0 until setSize is called; the scale in paintIconContent is then 0 and nothing
     * visible is drawn.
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
        width = dimension.width;
        height = dimension.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g, int x1, int y1) {
        Graphics2D g2 = null;
        // Translation, scale, composite and strokes are all applied to this copy, so the caller's
        // graphics are left unchanged; the copy is disposed at the end.
        g2 = (Graphics2D) g.create();
        g2.translate(x1, y1);

        // Example: for a size of 24x24, sx = sy = 24/32 = 0.75. For 48x24, sx = 1.5 and sy = 0.75,
        // so s = 0.75 and the icon is drawn 24x24 at the top-left, not stretched.
        double sx = (double) width / getViewWidth();
        double sy = (double) height / getViewHeight();
        double s = Math.min(sx, sy);
        g2.scale(s, s);

        render(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // The default size is only reported; it does not fill in width and height, which come from
        // setSize.
        return new Dimension(24, 24);
    }
}
