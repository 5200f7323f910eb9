/*
 * Paints a shield outline with a check mark inside it as filled paths on a 48 by 48 design grid.
 * paintIconContent copies the caller's graphics, translates it to the icon origin and scales it
 * uniformly to the setSize dimensions before calling renderIcon. renderIcon records any SRC_OVER
 * alpha in the alpha field, which applyAlphaLayer reads when it sets the composite. Control then
 * passes through drawLayers and drawShieldLayer to fillCheck and fillShield, in that order.
 */
package com.beltavia.etax.desktop.components.icon.shapes;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.base.SizedIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShieldCheckIcon extends AbstractIcon implements SizedIcon
{
    private static final Logger LOGGER = LoggerFactory.getLogger(ShieldCheckIcon.class.getName());

    private float alpha = 1.0F;

    public void renderIcon(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // inherit the alpha of an existing SRC_OVER composite
        this.alpha = 1.0F;
        Composite composite = g.getComposite();
        // Rule 3 is SRC_OVER. Its alpha is kept; any other composite gives an opaque drawing.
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
     * Fills the check mark as a closed six-point band. The short left arm meets the long arm at
     * (22,27.1) on the inside and (22,29.9) on the outside, and the long arm rises to x 32.4.
     */
    private void fillCheck(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(17.0F, 22.1F);
        path.lineTo(15.6F, 23.5F);
        path.lineTo(22.0F, 29.9F);
        path.lineTo(32.4F, 19.5F);
        path.lineTo(31.000002F, 18.1F);
        path.lineTo(22.000002F, 27.1F);
        path.closePath();

        g.setPaint(getIconPaint());
        g.fill(path);
    }

    /**
     * The outer outline runs counter-clockwise on screen and the inner one clockwise. Under
     * GeneralPath's default non-zero winding rule, the inner area is therefore left unfilled,
     * leaving a band about 2 units wide. No paint is set here; the fill uses whatever fillCheck
     * left on g.
     */
    private void fillShield(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(24.0F, 4.0F);
        path.lineTo(9.5F, 9.1F);
        path.lineTo(9.5F, 28.300001F);

        path.curveTo(9.5F, 33.0F, 13.2F, 39.9F, 23.6F, 43.9F);
        path.lineTo(24.0F, 44.0F);
        path.lineTo(24.3F, 43.9F);
        path.curveTo(34.8F, 40.0F, 38.5F, 33.0F, 38.5F, 28.3F);

        path.lineTo(38.5F, 9.1F);
        path.lineTo(24.0F, 4.0F);
        path.closePath();

        path.moveTo(36.5F, 28.3F);
        path.curveTo(36.5F, 32.3F, 33.2F, 38.3F, 24.0F, 41.9F);
        path.curveTo(14.8F, 38.300003F, 11.5F, 32.4F, 11.5F, 28.300001F);
        path.lineTo(11.5F, 10.5F);
        path.lineTo(24.0F, 6.1F);
        path.lineTo(36.5F, 10.5F);
        path.lineTo(36.5F, 28.3F);
        path.closePath();

        g.fill(path);
    }

    /**
     * fillCheck must stay first, because it is the only step that sets the paint. Each step runs
     * under an identity transform that is restored afterwards.
     */
    private void drawShieldLayer(Graphics2D g)
    {
        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        fillCheck(g);
        g.setTransform(saved);

        saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        fillShield(g);
        g.setTransform(saved);
    }

    // builds the design bounds only; nothing is drawn
    private void buildBoundsPath(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(0.0F, 0.0F);
        path.lineTo(48.0F, 0.0F);
        path.lineTo(48.0F, 48.0F);
        path.lineTo(0.0F, 48.0F);
        path.closePath();
    }

    private void drawLayers(Graphics2D g)
    {
        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        drawShieldLayer(g);
        g.setTransform(saved);

        saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        buildBoundsPath(g);
        g.setTransform(saved);
    }

    private void applyAlphaLayer(Graphics2D g)
    {
        g.setComposite(AlphaComposite.getInstance(3, 1.0F * this.alpha));

        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, -0.0F, -0.0F));
        drawLayers(g);
        g.setTransform(saved);
    }

    /**
     * The content bounds cover x 10 to 39 and y 4 to 44, rounding the shield's span of 9.5 to 38.5
     * across and 4 to 44 down.
     */
    public int getContentX()
    {
        return 10;
    }

    public int getContentY()
    {
        return 4;
    }

    public int getContentWidth()
    {
        return 29;
    }

    public int getContentHeight()
    {
        return 40;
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
        // For example, a 48 by 48 size gives a factor of 1, while 24 by 40 gives min(0.5, 0.833) =
        // 0.5.
        double sx = Math.min( (double)width / getDesignWidth(),  (double)height / getDesignHeight());
        g.scale(sx, sx);
        renderIcon(g);
        g.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        return new Dimension(48, 48);
    }
}
