/*
 * Paints an inbox tray glyph as filled vector paths on a 48 by 48 design grid. paintIconContent
 * copies the caller's graphics, moves it to the icon origin and scales it to the size last given
 * to setSize. renderIcon then picks up any SRC_OVER alpha, and applyAlphaLayer and drawLayers pass
 * control down to fillTray and fillBase. The alpha field carries the opacity from renderIcon to
 * applyAlphaLayer. fillBase reuses the paint that fillTray sets, so the call order in drawLayers
 * matters.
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

public class InboxIcon extends AbstractIcon implements SizedIcon
{
    private static final Logger LOGGER = LoggerFactory.getLogger(InboxIcon.class.getName());

    private float alpha = 1.0F;

    public void renderIcon(Graphics2D g)
    {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // inherit the alpha of an existing SRC_OVER composite
        this.alpha = 1.0F;
        Composite composite = g.getComposite();
        // Rule 3 is AlphaComposite.SRC_OVER. Only that rule passes its alpha on; any other
        // composite leaves alpha at 1, and applyAlphaLayer then replaces it with opaque SRC_OVER.
        // For example, a caller composite of SRC_OVER at 0.4 draws the inbox at 0.4.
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
     * The outline has a tab rising to y 6 and a notch dropping to y 34.4. The three subpaths after
     * it run the opposite way round. Under GeneralPath's default non-zero winding rule, each one
     * is therefore cut out as a hole: the slot in the tab, the small window in the notch, and the
     * open tray interior.
     */
    private void fillTray(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(40.4F, 10.4F);
        path.lineTo(31.0F, 10.4F);
        path.lineTo(31.0F, 6.0F);
        path.lineTo(17.0F, 6.0F);
        path.lineTo(17.0F, 10.4F);
        path.lineTo(7.6F, 10.4F);

        path.curveTo(6.2F, 10.4F, 5.0F, 11.6F, 5.0F, 13.0F);

        path.lineTo(5.0F, 30.0F);
        path.lineTo(19.2F, 30.0F);
        path.lineTo(19.2F, 34.4F);
        path.lineTo(29.900002F, 34.4F);
        path.lineTo(29.900002F, 30.0F);
        path.lineTo(43.0F, 30.0F);
        path.lineTo(43.0F, 13.0F);

        path.curveTo(43.0F, 11.6F, 41.8F, 10.4F, 40.4F, 10.4F);

        path.closePath();

        path.moveTo(19.0F, 8.0F);
        path.lineTo(29.0F, 8.0F);
        path.lineTo(29.0F, 10.4F);
        path.lineTo(19.0F, 10.4F);
        path.lineTo(19.0F, 8.0F);
        path.closePath();

        path.moveTo(27.9F, 32.3F);
        path.lineTo(21.2F, 32.3F);
        path.lineTo(21.2F, 27.699999F);
        path.lineTo(27.900002F, 27.699999F);
        path.lineTo(27.900002F, 32.3F);
        path.closePath();

        path.moveTo(41.0F, 27.9F);
        path.lineTo(29.9F, 27.9F);
        path.lineTo(29.9F, 25.699999F);
        path.lineTo(19.2F, 25.699999F);
        path.lineTo(19.2F, 27.9F);
        path.lineTo(7.0F, 27.9F);
        path.lineTo(7.0F, 13.0F);

        path.curveTo(7.0F, 12.7F, 7.3F, 12.4F, 7.6F, 12.4F);

        path.lineTo(40.3F, 12.4F);

        path.curveTo(40.7F, 12.4F, 40.899998F, 12.7F, 40.899998F, 13.0F);

        path.lineTo(40.899998F, 27.9F);
        path.closePath();

        g.setPaint(getIconPaint());
        g.fill(path);
    }

    /**
     * Fills the base as one closed U-shaped band, 2 units thick, from y 32.3 down to y 42, with
     * rounded lower corners. It sets no paint of its own.
     */
    private void fillBase(Graphics2D g)
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(39.9F, 39.3F);

        path.curveTo(39.9F, 39.7F, 39.600002F, 40.0F, 39.300003F, 40.0F);

        path.lineTo(9.8F, 40.0F);

        path.curveTo(9.400001F, 40.0F, 9.2F, 39.7F, 9.2F, 39.3F);

        path.lineTo(9.2F, 32.3F);
        path.lineTo(7.2F, 32.3F);
        path.lineTo(7.2F, 39.3F);

        path.curveTo(7.2F, 40.8F, 8.4F, 42.0F, 9.799999F, 42.0F);

        path.lineTo(39.3F, 42.0F);

        path.curveTo(40.8F, 42.0F, 41.899998F, 40.8F, 41.899998F, 39.3F);

        path.lineTo(41.899998F, 32.3F);
        path.lineTo(39.899998F, 32.3F);
        path.lineTo(39.899998F, 39.3F);
        path.closePath();

        g.fill(path);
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

    /**
     * Each call is wrapped in an identity transform, and the prior transform is restored
     * afterwards. fillTray must come before fillBase, because fillBase draws with the paint
     * fillTray leaves on g.
     */
    private void drawLayers(Graphics2D g)
    {
        AffineTransform saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        fillTray(g);
        g.setTransform(saved);

        saved = g.getTransform();
        g.transform(new AffineTransform(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F));
        fillBase(g);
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
     * The content bounds cover x 5 to 43 and y 6 to 42 of the 48-unit grid. These are the tray's
     * side edges, the top of the tab and the bottom of the base.
     */
    public int getContentX()
    {
        return 5;
    }

    public int getContentY()
    {
        return 6;
    }

    public int getContentWidth()
    {
        return 38;
    }

    public int getContentHeight()
    {
        return 36;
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
        // One factor serves both axes, and the smaller ratio wins. For a 24 by 32 size, min(24/48,
        // 32/48) = 0.5, so the artwork fills 24 by 24 at the top-left. While width or height is
        // still zero, the factor is 0 and nothing shows.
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
