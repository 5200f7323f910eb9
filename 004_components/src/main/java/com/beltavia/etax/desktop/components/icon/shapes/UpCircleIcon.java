/*
 * Strokes a circle with an upward chevron inside it on a 32 by 32 design grid. paintIconContent
 * copies the caller's graphics, moves it to the icon origin and scales it uniformly to the setSize
 * dimensions. renderIcon adopts any SRC_OVER alpha, then applyAlphaLayer, drawArrowLayer and
 * drawArrow pass control to drawCircle and then drawChevron.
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

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpCircleIcon extends AbstractIcon
{
    private static final Logger LOGGER = LoggerFactory.getLogger(UpCircleIcon.class.getName());

    private float alpha = 1.0F;

    public void renderIcon(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // inherit the alpha of an existing SRC_OVER composite
        this.alpha = 1.0F;
        Composite composite = g.getComposite();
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

    private void drawCircle(Graphics2D g)
    {
        // The 30-unit circle at (1,1) is centred at (16,16). The 2-unit stroke reaches one unit
        // either side of its edge, so the drawing spans exactly 0 to 32, the full grid that the
        // content bounds report.
        Ellipse2D.Double circle = new Ellipse2D.Double(1.0D, 1.0D, 30.0D, 30.0D);
        g.setPaint(getIconPaint());
        // The stroke uses CAP_SQUARE (2) and JOIN_MITER (0). The chevron's right-angle apex needs
        // a miter ratio of about 1.41, well inside the limit of 10, so it stays a sharp point.
        g.setStroke(new BasicStroke(2.0F, 2, 0, 10.0F, null, 0.0F));
        g.draw(circle);
    }

    /**
     * Strokes an open three-point path with the paint and stroke that drawCircle left on g. Its
     * arms run from (10,19) and (22,19) to meet at the apex (16,13), on the circle's vertical
     * centre line. Calling it before drawCircle would draw it with whatever paint and stroke g
     * held before.
     */
    private void drawChevron(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(10.0F, 19.0F);
        path.lineTo(16.0F, 13.0F);
        path.lineTo(22.0F, 19.0F);
        g.draw(path);
    }

    private void drawArrow(Graphics2D g)
    {
        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        drawCircle(g);
        g.setTransform(saved);

        saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        drawChevron(g);
        g.setTransform(saved);
    }

    private void drawArrowLayer(Graphics2D g)
    {
        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        drawArrow(g);
        g.setTransform(saved);
    }

    private void applyAlphaLayer(Graphics2D g)
    {
        g.setComposite(AlphaComposite.getInstance(3, 1.0F * this.alpha));

        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -0.0F, -0.0F));
        drawArrowLayer(g);
        g.setTransform(saved);
    }

    public int getContentX()
    {
        return 0;
    }

    public int getContentY()
    {
        return 0;
    }

    public int getContentWidth()
    {
        return 32;
    }

    public int getContentHeight()
    {
        return 32;
    }

    public int getDesignWidth()
    {
        return 32;
    }

    public int getDesignHeight()
    {
        return 32;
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
        // At the default 24 by 24, the factor is min(24/32, 24/32) = 0.75, so the 2-unit stroke is
        // 1.5 pixels wide.
        double sx = Math.min( (double)width / getDesignWidth(),  (double)height / getDesignHeight());
        g.scale(sx, sx);
        renderIcon(g);
        g.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(24, 24);
    }
}
