/*
 * Draws a thick check mark as one stroked polyline in a 64-by-64 unit space, scaled to the icon's
 * size. The colour comes from the palette's input-text role at construction. paintIconContent
 * scales a copy of the Graphics by the smaller of width/64 and height/64 and calls paint. paint
 * reads the caller's alpha and descends through paintRoot and paintGroup, each saving and
 * restoring the transform around its own.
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
import com.beltavia.etax.desktop.components.theme.ColorPalette;

public class CheckIcon extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(CheckIcon.class.getName());

    private float opacity = 1.0f;
    /**
     * Pixel size from setSize; both stay 0 until it runs, which scales the drawing to nothing.
     */
    int width;
    int height;

    public CheckIcon() {
        // Set once here; a later setColor replaces it, since paintCheckMark reads getColor on
        // every paint.
        this.setColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_TEXT));
    }

    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Only a SRC_OVER AlphaComposite carries its alpha into paintRoot; any other composite
        // leads to drawing at full opacity.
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

        paintRoot(g2);

        // Restore it
        g2.setTransform(oldTransform);
    }

    private void paintCheckMark(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Short stroke from (4,30) down to the corner at (24,50), then the long stroke up to
        // (60,14); both run at 45 degrees.
        path.moveTo(4.0f, 30.0f);
        path.lineTo(24.0f, 50.0f);
        path.lineTo(60.0f, 14.0f);
        g.setPaint(getColor());
        // The stroke is 8 units wide, which is 3 pixels at the default 24-pixel size, and the
        // square caps carry each end 4 units past its point along the line.
        g.setStroke(new BasicStroke(8.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
        g.draw(path);
    }


    private void paintGroup(Graphics2D g) {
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
        paintCheckMark(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    private void paintRoot(Graphics2D g) {
        // Set composite for alpha transparency
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1.0 * this.opacity)));
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        AffineTransform tx1 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                -0.0f,
                -0.0f);
        g.transform(tx1);
        paintGroup(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    public int getOrigX() {
        return 0;
    }

    public int getOrigY() {
        return 9;
    }

    public int getOrigWidth() {
        return 64;
    }

    public int getOrigHeight() {
        return 48;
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
        // For a 24-by-24 icon both factors are 24/64 = 0.375; when they differ the smaller is
        // used, so the mark keeps its 45-degree angles.
        double scale = Math.min(scaleX, scaleY);
        g2.scale(scale, scale);
        paint(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(24, 24);
    }
}
