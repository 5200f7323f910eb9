/*
 * Paints an information symbol, a ring with an "i" inside, as stroked shapes in a 48 by 48 design
 * space scaled to the icon's size. paintIconContent translates and uniformly scales a disposable
 * copy of the Graphics, and render captures the incoming alpha. drawWithAlpha and drawContent then
 * lead to drawInfoParts, which draws the circle, dot, stem, base and dot fill in that order. The
 * circle sets the paint and stroke that every later part reuses, so it must come first.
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

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfoIcon extends AbstractIcon {

    private static final Logger log = LoggerFactory.getLogger(InfoIcon.class.getName());
    /**
     * Written by render and read by drawWithAlpha during the same pass.
     */
    private float alpha = 1.0f;

    /**
     * Both stay 0 until setSize is called, and a 0 size gives scale 0 in paintIconContent.
     */
    int width;
    int height;


    public void render(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Resolve alpha from current composite if AlphaComposite SRC_OVER
        this.alpha = 1.0f;
        Composite c = g.getComposite();
        if (c instanceof AlphaComposite) {
            AlphaComposite ac = (AlphaComposite) c;
            if (ac.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = ac.getAlpha();
            }
        }
        // Save original transform
        AffineTransform originalTransform = g.getTransform();
        // Apply alpha and draw the shape
        drawWithAlpha(g);
        g.setTransform(originalTransform);
    }

    // Parts

    private void drawOuterCircle(Graphics2D g) {

        // Spans 2 to 46 on both axes, centred at (24, 24). The 2-unit stroke extends one unit to
        // each side, reaching 1 to 47 inside the 48-unit canvas.
        Ellipse2D.Double c1 = new Ellipse2D.Double(2.0, 2.0, 44, 44);
        g.setPaint(getColor());
        // Width 2, square caps, miter joins with limit 10 and no dash. This stroke and the paint
        // stay set on the Graphics for the dot, stem and base.
        g.setStroke(new BasicStroke(2, 2, 0, 10, null, 0));
        g.draw(c1);
    }

    private void drawDot(Graphics2D g) {

        // A 2 by 2 circle centred at (24, 15) above the stem, outlined with the inherited 2-unit
        // stroke; drawDotFill later fills the same shape.
        Ellipse2D.Double c2 = new Ellipse2D.Double(23, 14, 2, 2);
        g.draw(c2);
    }

    private void drawStem(Graphics2D g) {

        GeneralPath path = new GeneralPath();
        // Serif at y 22 from x 20 to 24, then down to y 34, so the vertical sits at x 24 under the
        // dot's centre.
        path.moveTo(20f, 22f);
        path.lineTo(24f, 22f);
        path.lineTo(24f, 34f);
        g.draw(path);
    }

    private void drawBase(Graphics2D g) {

        // The base runs from x 20 to 28, centred on the stem at x 24, and the square caps extend
        // each end by one unit.
        Line2D.Float line = new Line2D.Float(20f, 34f, 28f, 34f);
        g.draw(line);
    }

    private void drawDotFill(Graphics2D g) {

        Ellipse2D.Double c2 = new Ellipse2D.Double(23, 14, 2, 2);
        g.fill(c2);
    }

    private void drawInfoParts(Graphics2D g) {

        // Each block applies the identity matrix and restores the saved transform, so parts keep
        // their design coordinates. Stroke and paint are not restored and carry over to the next
        // part.
        AffineTransform t1 = g.getTransform();
        AffineTransform at1 = new AffineTransform();
        at1.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at1);
        drawOuterCircle(g);
        g.setTransform(t1);

        AffineTransform t2 = g.getTransform();
        AffineTransform at2 = new AffineTransform();
        at2.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at2);
        drawDot(g);
        g.setTransform(t2);

        AffineTransform t3 = g.getTransform();
        AffineTransform at3 = new AffineTransform();
        at3.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at3);
        drawStem(g);
        g.setTransform(t3);

        AffineTransform t4 = g.getTransform();
        AffineTransform at4 = new AffineTransform();
        at4.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at4);
        drawBase(g);
        g.setTransform(t4);

        AffineTransform t5 = g.getTransform();
        AffineTransform at5 = new AffineTransform();
        at5.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at5);
        drawDotFill(g);
        g.setTransform(t5);
    }

    // content

    private void drawContent(Graphics2D g) {

        AffineTransform at = g.getTransform();
        AffineTransform at1 = new AffineTransform();
        at1.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        g.transform(at1);

        drawInfoParts(g);

        g.setTransform(at);
    }

    private void drawWithAlpha(Graphics2D g) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * this.alpha));

        AffineTransform at = g.getTransform();
        AffineTransform at2 = new AffineTransform();
        at2.concatenate(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
        g.transform(at2);

        drawContent(g);

        g.setTransform(at);
    }


    // methods for calculating the size of the shapes

    public int getOriginX() {
        return 1;
    }

    public int getOriginY() {
        return 1;
    }

    public int getContentWidth() {
        return 46;
    }

    public int getContentHeight() {
        return 46;
    }

    public int getCanvasWidth() {
        // Divisor for scaling in paintIconContent. All design coordinates above, including the
        // stroke's outer edge, lie within 0 to 48.
        return 48;
    }

    public int getCanvasHeight() {
        return 48;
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
    public void paintIconContent(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);

        double scaleX = (double) width / getCanvasWidth();
        double scaleY = (double) height / getCanvasHeight();
        // With the default 24 by 24 the scale is 24 / 48 = 0.5. The smaller of the two ratios is
        // used so the circle stays round.
        double scale = Math.min(scaleX, scaleY);

        g2.scale(scale, scale);
        render(g2);
        g2.dispose();

    }

    @Override
    public void setSize(Dimension size) {
        this.width = size.width;
        this.height = size.height;
    }


    @Override
    public Dimension getDefaultSize() {
        return new Dimension(24, 24);
    }

}
