/*
 * Draws a red shield with a white cross and a black outline as a Swing icon, in fixed colors that
 * never come from the inherited icon color. The shapes use coordinates around the origin;
 * drawContent shifts and slightly scales them into a 407×493 view, and paintIconContent fits that
 * view to the size stored by setSize. paint takes the alpha of an existing SRC_OVER composite.
 * drawShieldLayers then paints the fill, the cross and the outline, each layer over the earlier
 * ones.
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
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShieldIcon extends AbstractIcon {
    private static final Logger log = LoggerFactory.getLogger(ShieldIcon.class.getName());

    private float alpha = 1.0f;

    public void paint(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset so that an alpha from an earlier call is not kept.
        alpha = 1;
        // inherit the alpha of an existing SRC_OVER composite
        Composite composite = g.getComposite();
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                alpha = alphaComposite.getAlpha();
            }
        }
        AffineTransform transform = g.getTransform();
        drawContent(g);
        g.setTransform(transform);
    }

    private void fillShield(Graphics2D g) {

        GeneralPath generalPath = new GeneralPath();
        // A flat top from x=-174.6 to 228.9 at y=-212.3, straight sides down to y=84.4, and two
        // cubic curves that meet at the bottom point (27.1,277.5).
        generalPath.moveTo(27.018f, -212.311f);
        generalPath.lineTo(228.889f, -212.311f);
        generalPath.lineTo(228.889f, 84.392f);
        generalPath.curveTo(228.889f, 191.025f, 138.561f, 277.462f, 27.147003f, 277.462f);
        generalPath.curveTo(-84.279f, 277.462f, -174.599f, 191.024f, -174.599f, 84.392f);
        generalPath.lineTo(-174.599f, -212.311f);
        generalPath.lineTo(27.018f, -212.311f);
        generalPath.closePath();


        // A fixed red, set here rather than taken from getColor().
        g.setPaint(new Color(231, 66, 63, 255));
        g.fill(generalPath);
    }


    private void fillCross(Graphics2D g) {

        GeneralPath generalPath = new GeneralPath();
        // A plus sign whose vertical arm spans x=132.0..151.1 and whose horizontal arm spans
        // y=-139.5..-120.2; overall it covers 73.6..209.7 by -197.6..-61.9, which is the
        // upper-right part of the shield.
        generalPath.moveTo(209.686f, -139.518f);
        generalPath.lineTo(151.092f, -139.518f);
        generalPath.lineTo(151.092f, -197.553f);
        generalPath.lineTo(132.014f, -197.553f);
        generalPath.lineTo(132.014f, -139.518f);
        generalPath.lineTo(73.577f, -139.518f);
        generalPath.lineTo(73.577f, -120.217f);
        generalPath.lineTo(132.014f, -120.217f);
        generalPath.lineTo(132.014f, -61.92f);
        generalPath.lineTo(151.092f, -61.92f);
        generalPath.lineTo(151.092f, -120.217f);
        generalPath.lineTo(209.686f, -120.217f);
        generalPath.closePath();


        // White, painted after the red fill so that it shows on top.
        g.setPaint(new Color(255, 255, 255, 255));
        g.fill(generalPath);
    }


    private void strokeShield(Graphics2D g) {

        // The same outline as fillShield, stroked so that the edge lies over both fills.
        GeneralPath generalPath = new GeneralPath();
        generalPath.moveTo(27.018f, -212.311f);
        generalPath.lineTo(228.889f, -212.311f);
        generalPath.lineTo(228.889f, 84.392f);
        generalPath.curveTo(228.889f, 191.025f, 138.561f, 277.462f, 27.147003f, 277.462f);
        generalPath.curveTo(-84.279f, 277.462f, -174.599f, 191.024f, -174.599f, 84.392f);
        generalPath.lineTo(-174.599f, -212.311f);
        generalPath.lineTo(27.018f, -212.311f);
        generalPath.closePath();

        g.setPaint(new Color(0, 0, 0, 255));
        // A width of 3.048 puts 1.524 units of stroke outside the path; drawContent's mapping
        // leaves room for it in the view.
        g.setStroke(new BasicStroke(3.048f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4.0f, null, 0.0f));
        g.draw(generalPath);
    }

    private void drawShieldOutline(Graphics2D g) {

        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        strokeShield(g);
        g.setTransform(transform);
    }

    private void drawShieldMiddle(Graphics2D g) {

        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawShieldOutline(g);
        g.setTransform(transform);
    }

    private void drawShieldInner(Graphics2D g) {

        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawShieldMiddle(g);
        g.setTransform(transform);
    }

    /**
     * The outline reaches strokeShield through four nested wrappers, and each one applies an
     * identity matrix and restores the transform, so the outline draws in the same coordinates as
     * the fills.
     */
    private void drawShieldTop(Graphics2D g) {

        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawShieldInner(g);
        g.setTransform(transform);
    }

    private void drawShieldLayers(Graphics2D g) {

        // Painting in the order fill, cross, outline leaves the cross over the red and the outline
        // over both.
        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        fillShield(g);
        g.setTransform(transform);

        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        fillCross(g);
        g.setTransform(transform);

        transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawShieldTop(g);
        g.setTransform(transform);
    }

    private void drawShieldGroup(Graphics2D g) {

        AffineTransform transform = g.getTransform();
        g.transform(new AffineTransform(1, 0, 0, 1, 0, 0));
        drawShieldLayers(g);
        g.setTransform(transform);
    }

    private void drawContent(Graphics2D g) {
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1 * alpha));
        AffineTransform transform = g.getTransform();
        // Maps the shapes into the view: x' = 1.0003409·x + 176.348, so -174.599 lands near 1.7
        // and 228.889 near 405.3; y is mapped the same way, taking -212.311 to about 1.5 and
        // 277.462 to about 491.5, which leaves room for the half stroke inside 407×493.
        g.transform(new AffineTransform(1.0003409f, 0, 0, 1.0003409f, 176.34825f, 213.9039f));


        drawShieldGroup(g);
        g.setTransform(transform);
    }

    public int getOffsetX() {
        return 1;
    }

    public int getOffsetY() {
        return 0;
    }

    public int getContentWidth() {
        return 407;
    }

    public int getContentHeight() {
        return 493;
    }

    public int getViewWidth() {
        return 407;
    }

    public int getViewHeight() {
        return 493;
    }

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
    public void paintIconContent(Component component, Graphics graphics, int x, int y) {
        // Works on a copy, so all changes end with dispose().
        final Graphics2D g2d = (Graphics2D) graphics.create();
        g2d.translate(x, y);
        double widthScale = (double) width / getViewWidth();
        double heightScale = (double) height / getViewHeight();
        // The view is not square, so the tighter ratio wins: at 40×40, min(40/407, 40/493) ≈
        // 0.081, which gives a shield about 33 px wide and 40 px high, with the spare width on the
        // right.
        double scale = Math.min(widthScale, heightScale);
        g2d.scale(scale, scale);
        paint(g2d);
        g2d.dispose();

    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(40, 40);
    }
}
