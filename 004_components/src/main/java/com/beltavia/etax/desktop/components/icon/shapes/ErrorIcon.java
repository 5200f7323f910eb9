/*
 * Draws a filled ring with an X-shaped cross inside it, in a 1024-unit space, using one fixed
 * colour. paintIconContent scales by the orig width and height and shifts by the orig origin, so
 * the drawing's own bounds, not the whole canvas, fill the target. paint reads the caller's alpha
 * and descends through paintRoot and paintShapes, which fills the ring and then the cross, saving
 * and restoring the transform around each.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.Color;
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

public class ErrorIcon extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(ErrorIcon.class);

    private float opacity = 1.0f;
    int width;
    int height;

    public ErrorIcon() {
        // Fixed colour given as a hex string; setColor can replace it, as paintRing reads getColor
        // on each paint.
        this.setColor(Color.decode("#f01818"));
    }

    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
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

    private void paintRing(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Two circles around (513,512): the outer one has radius 512 and is traced top, left,
        // bottom, right, while the inner one has radius 448 and is traced bottom, left, top,
        // right, the opposite way round. Under GeneralPath's default non-zero winding rule the two
        // directions cancel inside the inner circle, so fill leaves a ring 64 units wide with a
        // hole in the middle.
        path.moveTo(513.0f, 0.0f);
        path.curveTo(230.20001f, 0.0f, 1.0f, 229.2f, 1.0f, 512.0f);
        path.curveTo(1.0f, 794.8f, 230.2f, 1024.0f, 513.0f, 1024.0f);
        path.curveTo(795.8f, 1024.0f, 1025.0f, 794.8f, 1025.0f, 512.0f);
        path.curveTo(1025.0f, 229.20001f, 795.8f, 0.0f, 513.0f, 0.0f);
        path.closePath();
        path.moveTo(513.0f, 960.0f);
        path.curveTo(266.0f, 960.0f, 65.0f, 759.0f, 65.0f, 512.0f);
        path.curveTo(65.0f, 265.0f, 266.0f, 64.0f, 513.0f, 64.0f);
        path.curveTo(760.0f, 64.0f, 961.0f, 265.0f, 961.0f, 512.0f);
        path.curveTo(961.0f, 759.0f, 760.0f, 960.0f, 513.0f, 960.0f);
        path.closePath();
        // paintCross sets no paint, so it fills with this colour only because paintShapes calls
        // paintRing first.
        g.setPaint(getColor());
        g.fill(path);
    }

    private void paintCross(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Twelve-point outline of two bars crossing at 45 degrees, centred on (513,512) and
        // reaching x 257 to 769 and y 256 to 768; the inner notches at (513,448), (449,512),
        // (513,576) and (577,512) sit 64 units from the centre.
        path.moveTo(705.0f, 256.0f);
        path.lineTo(513.0f, 448.0f);
        path.lineTo(321.0f, 256.0f);
        path.lineTo(257.0f, 320.0f);
        path.lineTo(449.0f, 512.0f);
        path.lineTo(257.0f, 704.0f);
        path.lineTo(321.0f, 768.0f);
        path.lineTo(513.0f, 576.0f);
        path.lineTo(705.0f, 768.0f);
        path.lineTo(769.0f, 704.0f);
        path.lineTo(577.0f, 512.0f);
        path.lineTo(769.0f, 320.0f);
        path.closePath();
        g.fill(path);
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
        paintRing(g);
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
        paintCross(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    private void paintRoot(Graphics2D g) {
        // Set composite for alpha transparency
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1.0 * this.opacity)));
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

    public int getOrigX() {
        return 1;
    }

    public int getOrigY() {
        return 0;
    }

    public int getOrigWidth() {
        return 1023;
    }

    public int getOrigHeight() {
        return 1024;
    }

    public int getCanvasWidth() {
        return 1024;
    }

    public int getCanvasHeight() {
        return 1024;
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
        // Divides by the drawing's bounds, not the 1024 canvas: at the default 48 by 48, scaleX is
        // 48/1023, about 0.0469, and scaleY is 48/1024 = 0.046875, so the smaller value, 0.046875,
        // is used.
        double scaleX = (double) this.width / (getOrigWidth());
        double scaleY = (double) this.height / (getOrigHeight());
        double scale = Math.min(scaleX, scaleY);
        g2.scale(scale, scale);
        // Applied after scaling, so the shift is in drawing units: the ring's left edge at x 1
        // lands on x 0 of the icon, which is a move of about 0.05 pixels at size 48.
        g2.translate(-getOrigX(), -getOrigY());
        paint(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // 48 by 48 pixels, which gives the 0.046875 scale in paintIconContent.
        return new Dimension(48, 48);
    }
}
