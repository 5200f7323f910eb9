/*
 * Draws a square arrangement of outlined shapes in a 24-by-24 unit space. The top-left, top-right
 * and bottom-left corners each hold a 9-unit frame with a small block inside, and the bottom-right
 * holds two open stepped lines. paintIconContent scales a copy of the Graphics by the smaller of
 * width/24 and height/24, so the default size draws one unit per pixel, and then calls paint.
 * paint reads the caller's alpha and descends through paintRoot, paintGroup and paintShapes, which
 * calls the eight shape methods in a fixed order. Only the first shape sets paint and stroke, so
 * the rest depend on that order.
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

public class CornersIcon extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(CornersIcon.class.getName());

    private float opacity = 1.0f;
    int width;
    int height;

    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset each time: a SRC_OVER AlphaComposite at 0.3 makes paintRoot draw at 0.3, while any
        // other composite gives full opacity.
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

        // Afterwards the transform is restored, but the SRC_OVER composite and the antialiasing
        // hint stay on g2.
        paintRoot(g2);

        // Restore it
        g2.setTransform(oldTransform);
    }

    private void paintTopLeftFrame(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Starts at the lower right corner (10,10) and runs left, up and right to (10,1);
        // closePath draws the fourth side back down to (10,10).
        path.moveTo(10.0f, 10.0f);
        path.lineTo(1.0f, 10.0f);
        path.lineTo(1.0f, 1.0f);
        path.lineTo(10.0f, 1.0f);
        path.lineTo(10.0f, 1.0f);
        path.closePath();
        // The colour and the 2-unit square-capped stroke set here stay on the Graphics for every
        // later shape in paintShapes; a shape moved before this one would draw with the caller's
        // paint and stroke.
        g.setPaint(getColor());
        g.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, null, 0.0f));
        g.draw(path);
    }

    private void paintTopRightFrame(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // The same square as the top-left frame, shifted 13 units right to span x 14 to 23;
        // closePath adds the right side.
        path.moveTo(23.0f, 10.0f);
        path.lineTo(14.0f, 10.0f);
        path.lineTo(14.0f, 1.0f);
        path.lineTo(14.0f, 1.0f);
        path.lineTo(23.0f, 1.0f);
        path.closePath();
        g.draw(path);
    }

    private void paintBottomLeftFrame(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // The top-left square moved 13 units down, spanning y 14 to 23.
        path.moveTo(10.0f, 23.0f);
        path.lineTo(1.0f, 23.0f);
        path.lineTo(1.0f, 14.0f);
        path.lineTo(10.0f, 14.0f);
        path.lineTo(10.0f, 14.0f);
        path.closePath();
        g.draw(path);
    }

    private void paintBottomRightSteps(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Open path with no closePath: up the right edge from (23,19) to (23,14), left to (19,14),
        // down to (19,17), left to (15,17) and up to (15,14).
        path.moveTo(23.0f, 19.0f);
        path.lineTo(23.0f, 14.0f);
        path.lineTo(19.0f, 14.0f);
        path.lineTo(19.0f, 17.0f);
        path.lineTo(15.0f, 17.0f);
        path.lineTo(15.0f, 14.0f);
        g.draw(path);
    }

    private void paintBottomRightBar(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // Open L along the bottom edge, from (23,23) left to (15,23) and then up to (15,21); the
        // square caps push the free ends 1 unit further, to x 24 and y 20.
        path.moveTo(23.0f, 23.0f);
        path.lineTo(15.0f, 23.0f);
        path.lineTo(15.0f, 21.0f);
        g.draw(path);
    }

    private void paintTopLeftDot(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // A 1-by-1 square from (5,5) to (6,6); drawn with the 2-unit stroke it becomes a solid
        // block 3 units across, from 4 to 7, centred in the top-left frame.
        path.moveTo(6.0f, 6.0f);
        path.lineTo(5.0f, 6.0f);
        path.lineTo(5.0f, 5.0f);
        path.lineTo(6.0f, 5.0f);
        path.lineTo(6.0f, 6.0f);
        path.closePath();
        g.draw(path);
    }

    private void paintTopRightDot(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // The same block from (18,5) to (19,6), centred on x 18.5, the middle of the top-right
        // frame.
        path.moveTo(19.0f, 6.0f);
        path.lineTo(18.0f, 6.0f);
        path.lineTo(18.0f, 6.0f);
        path.lineTo(18.0f, 5.0f);
        path.lineTo(19.0f, 5.0f);
        path.closePath();
        g.draw(path);
    }

    private void paintBottomLeftDot(Graphics2D g) {
        GeneralPath path = new GeneralPath();
        // The same block from (5,18) to (6,19), centred in the bottom-left frame.
        path.moveTo(6.0f, 19.0f);
        path.lineTo(5.0f, 19.0f);
        path.lineTo(5.0f, 18.0f);
        path.lineTo(6.0f, 18.0f);
        path.lineTo(6.0f, 19.0f);
        path.closePath();
        g.draw(path);
    }

    private void paintShapes(Graphics2D g) {
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        // The matrix 1,0,0,1,0,0 is the identity and leaves coordinates unchanged, so each shape
        // is placed by its own path coordinates; the save and restore around each call keep one
        // shape's transform from reaching the next.
        AffineTransform tx0 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx0);
        paintTopLeftFrame(g);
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
        paintTopRightFrame(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx2 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx2);
        paintBottomLeftFrame(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx3 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx3);
        paintBottomRightSteps(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx4 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx4);
        paintBottomRightBar(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx5 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx5);
        paintTopLeftDot(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx6 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx6);
        paintTopRightDot(g);
        // Restore it
        g.setTransform(oldTransform);
        // Store the original transform
        oldTransform = g.getTransform();
        AffineTransform tx7 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx7);
        paintBottomLeftDot(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    private void paintGroup(Graphics2D g) {
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        AffineTransform tx8 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                0.0f,
                0.0f);
        g.transform(tx8);
        paintShapes(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    private void paintRoot(Graphics2D g) {
        // Set composite for alpha transparency
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) (1.0 * this.opacity)));
        // Store the original transform
        AffineTransform oldTransform = g.getTransform();
        AffineTransform tx9 = new AffineTransform(
                1.0f,
                0.0f,
                0.0f,
                1.0f,
                -0.0f,
                -0.0f);
        g.transform(tx9);
        paintGroup(g);
        // Restore it
        g.setTransform(oldTransform);
    }

    public int getOrigX() {
        return 0;
    }

    public int getOrigY() {
        return 0;
    }

    public int getOrigWidth() {
        return 24;
    }

    public int getOrigHeight() {
        return 24;
    }

    public int getCanvasWidth() {
        return 24;
    }

    public int getCanvasHeight() {
        return 24;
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
        // Only stored; the new size takes effect from the next paintIconContent on.
        this.width = d.width;
        this.height = d.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g,  int x,  int y) {
        // Scaling, translation, composite and hints all go to this copy, which is disposed at the
        // end, so the caller's Graphics keeps its own state.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        double scaleX = (double) this.width / (getCanvasWidth());
        double scaleY = (double) this.height / (getCanvasHeight());
        // Picks the smaller factor so the squares stay square: a 48-by-24 icon gives 2 and 1, uses
        // 1, and draws the 24-unit design in the left 24 pixels.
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
