/*
 * Draws a 32 by 32 unit vector error mark: a thin ring, a vertical bar and a dot below it, all
 * filled in the icon's paint. paintIconContent copies the graphics, translates and uniformly
 * scales it to the size from setSize, then calls render. render picks the opacity from the current
 * composite, and renderWithAlpha sets that composite before drawShapes fills the three parts in
 * order.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

public class ErrorIcon2 extends AbstractIcon {

    private static final Logger logger = LoggerFactory.getLogger(ErrorIcon2.class.getName());

    /**
     * Carries the opacity chosen in render over to renderWithAlpha; it is rewritten on every
     * render call.
     */
    private float alpha = 1.0f;

    public ErrorIcon2() {
        this.setColor(ColorPalette.getInstance().getColor(ColorRole.ERROR));
    }

    public void render(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset first so that an alpha from an earlier call is not reused when the current
        // composite does not qualify.
        alpha = 1.0f;
        Composite composite = g2.getComposite();

        // keep the alpha of an existing SRC_OVER composite
        if (composite instanceof AlphaComposite) {
            AlphaComposite alphaComposite = (AlphaComposite) composite;

            // Only a SRC_OVER composite passes its alpha on: with SRC_OVER at 0.5 the icon draws
            // half transparent, while any other rule leaves it opaque at 1.0.
            if (alphaComposite.getRule() == AlphaComposite.SRC_OVER) {
                alpha = alphaComposite.getAlpha();
            }
        }
        AffineTransform origTransform = g2.getTransform();
        renderWithAlpha(g2);
        g2.setTransform(origTransform);
    }

    private void drawRings(Graphics2D g2) {
        Paint p;
        // The two circles wind in opposite directions (radius 14 inside, radius 16 outside), so
        // under the default non-zero rule only a band two units wide is filled.
        GeneralPath path = new GeneralPath();
        path.moveTo(16,30);
        path.curveTo(23.732,30,30,23.732,30,16);
        path.curveTo(30,8.268,23.732,2,16,2);
        path.curveTo(8.268,2,2,8.268,2,16);
        path.curveTo(2,23.732,8.268,30,16,30);
        path.closePath();
        path.moveTo(32,16);
        path.curveTo(32,24.837,24.837,32,16,32);
        path.curveTo(7.163,32,0,24.837,0,16);
        path.curveTo(0,7.163,7.163,0,16,0);
        path.curveTo(24.837,0,32,7.163,32,16);
        path.closePath();

        // Only this method sets the paint, and it stays on g2 for the bar and the dot, so rings
        // must be drawn first.
        p = getPaint();
        g2.setPaint(p);
        g2.fill(path);
    }

    private void drawBar(Graphics2D g2) {
        GeneralPath path = new GeneralPath();
        // A rectangle spanning x 15 to 17 and y 6 to 20, centred on the ring's vertical axis.
        path.moveTo(17,6);
        path.lineTo(17,20);
        path.lineTo(15,20);
        path.lineTo(15,6);
        path.lineTo(17,6);
        path.closePath();

        g2.fill(path);
    }

    private void drawDot(Graphics2D g2) {
        GeneralPath path = new GeneralPath();
        // A circle of radius 1.5 centred at (16, 24.5), below the bar's bottom end at y 20.
        path.moveTo(16,26);
        path.curveTo(16.828426513671875,26,17.5,25.328426513671875,17.5,24.5);
        path.curveTo(17.5,23.671573486328125,16.828426513671875,23,16,23);
        path.curveTo(15.171573486328125,23,14.5,23.671573486328125,14.5,24.5);
        path.curveTo(14.5,25.328426513671875,15.171573486328125,26,16,26);
        path.closePath();

        g2.fill(path);
    }

    private void drawShapes(Graphics2D g2) {
        AffineTransform origTransform;

        origTransform = g2.getTransform();
        AffineTransform t1 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t1);
        drawRings(g2);
        g2.setTransform(origTransform);

        origTransform = g2.getTransform();
        AffineTransform t2 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t2);
        drawBar(g2);
        g2.setTransform(origTransform);

        origTransform = g2.getTransform();
        AffineTransform t3 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
        g2.transform(t3);
        drawDot(g2);
        g2.setTransform(origTransform);
    }

    private void renderWithAlpha(Graphics2D g2) {
        // Replaces whatever composite g2 held; render only read the old one to take its alpha.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha * 1.0f));
        AffineTransform origTransform;
        origTransform = g2.getTransform();
        AffineTransform t0 = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f);
        g2.transform(t0);
        drawShapes(g2);
        g2.setTransform(origTransform);
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    /**
     * Matches the path coordinates, which span 0 to 32 on both axes.
     */
    public int getShapeWidth() {
        return 32;
    }

    public int getShapeHeight() {
        return 32;
    }

    public int getViewWidth() {
        return 32;
    }

    public int getViewHeight() {
        return 32;
    }

    /**
     * Both stay 0 until setSize is called, so the reported icon size is 0 by 0 until then.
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
        // All transform, hint, composite and paint changes go to this copy, which is disposed
        // afterwards, so the caller's graphics is left untouched.
        g2 = (Graphics2D) g.create();
        g2.translate(x1, y1);

        double sx = (double) width / getViewWidth();
        double sy = (double) height / getViewHeight();
        // Taking the smaller factor keeps the aspect ratio: at 48 by 24, sx is 1.5 and sy is 0.75,
        // so the 32 unit view becomes 24 by 24 at the top-left.
        double s = Math.min(sx, sy);
        g2.scale(s, s);

        render(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(24, 24);
    }
}
