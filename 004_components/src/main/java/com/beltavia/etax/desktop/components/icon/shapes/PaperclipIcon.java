/*
 * Strokes a paperclip as one open path on a 48 by 48 design grid. paintIconContent works on a copy
 * of the caller's graphics, translated to the icon origin and scaled uniformly to the setSize
 * dimensions. renderIcon adopts the alpha of a SRC_OVER composite, then applyAlphaLayer and
 * drawClipLayer hand down to drawClip.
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

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaperclipIcon extends AbstractIcon
{
    private static final Logger LOGGER = LoggerFactory.getLogger(PaperclipIcon.class.getName());

    private float alpha = 1.0F;

    public void renderIcon(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // inherit the alpha of an existing SRC_OVER composite
        this.alpha = 1.0F;
        Composite composite = g.getComposite();
        // Only an AlphaComposite with rule 3 (SRC_OVER) passes its alpha on. Anything else leaves
        // the clip fully opaque.
        if ((composite instanceof AlphaComposite)) {
            AlphaComposite alphaComposite = (AlphaComposite)composite;
            if (alphaComposite.getRule() == 3) {
                this.alpha = alphaComposite.getAlpha();
            }
        }
        AffineTransform saved = g.getTransform();
        applyAlphaLayer(g);
        g.setTransform(saved);
    }

    /**
     * Traces the wire without closing the path. It starts down the outer right leg from (36,8),
     * rounds the bottom arc centred at (23,33), climbs the left leg and crosses the top arc
     * centred at (19,11). It then goes down the middle leg, through the small bend at (23,36), and
     * ends at (18,14).
     */
    private void drawClip(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(36.0F, 8.0F);
        path.lineTo(36.0F, 33.0F);

        path.curveTo(36.0F, 40.2F, 30.2F, 46.0F, 23.0F, 46.0F);

        path.curveTo(15.799999F, 46.0F, 10.0F, 40.2F, 10.0F, 33.0F);

        path.lineTo(10.0F, 11.0F);

        path.curveTo(10.0F, 6.0F, 14.0F, 2.0F, 19.0F, 2.0F);

        path.curveTo(24.0F, 2.0F, 28.0F, 6.0F, 28.0F, 11.0F);

        path.lineTo(28.0F, 31.0F);

        path.curveTo(28.0F, 33.8F, 25.8F, 36.0F, 23.0F, 36.0F);

        path.curveTo(20.2F, 36.0F, 18.0F, 33.8F, 18.0F, 31.0F);

        path.lineTo(18.0F, 14.0F);

        g.setPaint(getIconPaint());

        // The stroke is 2 wide with CAP_SQUARE (2), JOIN_MITER (0) and a miter limit of 10. Its
        // 1-unit half-width is why the content bounds run from x 9 to 37 and y 1 to 47, one unit
        // beyond the path's 10 to 36 and 2 to 46.
        g.setStroke(new BasicStroke(2.0F, 2, 0, 10.0F, null, 0.0F));
        g.draw(path);
    }

    private void drawClipLayer(Graphics2D g)
    {
        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        drawClip(g);
        g.setTransform(saved);
    }

    private void applyAlphaLayer(Graphics2D g)
    {
        g.setComposite(AlphaComposite.getInstance(3, 1.0F * this.alpha));

        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -0.0F, -0.0F));
        drawClipLayer(g);
        g.setTransform(saved);
    }

    public int getContentX()
    {
        return 9;
    }

    public int getContentY()
    {
        return 1;
    }

    public int getContentWidth()
    {
        return 28;
    }

    public int getContentHeight()
    {
        return 46;
    }

    public int getDesignWidth()
    {
        return 48;
    }

    public int getDesignHeight()
    {
        return 48;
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
        this.width = dimension.width;
        this.height = dimension.height;
    }

    @Override
    public void paintIconContent(Component component, Graphics graphics, int x, int y) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.translate(x, y);
        // At the default 32 by 32, the factor is min(32/48, 32/48) ≈ 0.667, so the 2-unit stroke
        // comes out about 1.3 pixels wide.
        double sx = Math.min( (double)width / getDesignWidth(),  (double)height / getDesignHeight());
        g.scale(sx, sx);
        renderIcon(g);
        g.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(32, 32);
    }
}
