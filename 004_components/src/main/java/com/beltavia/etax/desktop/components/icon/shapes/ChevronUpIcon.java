/*
 * Strokes an open, upward-pointing chevron on a 64 by 64 layout grid and scales it to the icon
 * size. setSize stores the target size, and paintIconContent copies the graphics, translates and
 * scales it, then calls paintOn. paintOn captures any SRC_OVER alpha and nests through
 * drawWithAlpha, drawOuter and drawInner to drawChevron, each saving and restoring the transform.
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

public class ChevronUpIcon extends AbstractIcon {

    private static final Logger LOG = LoggerFactory.getLogger(ChevronUpIcon.class.getName());

    // alpha variable
    private float _alpha = 1.0f;

    /**
     * Target size in pixels, written only by setSize; until then both are 0, which makes the scale
     * in paintIconContent 0.
     */
    int width;
    int height;


    public void paintOn(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset first so an alpha from an earlier paint does not carry over when the current
        // composite is not an SRC_OVER AlphaComposite.
        _alpha = 1.0f;
        // take over the alpha of a SRC_OVER composite already set on the graphics
        Composite _comp = g2.getComposite();
        if (_comp instanceof AlphaComposite) {
            AlphaComposite _ac = (AlphaComposite) _comp;
            if (_ac.getRule() == AlphaComposite.SRC_OVER) {
                _alpha = _ac.getAlpha();
            }
        }

        AffineTransform _aft = g2.getTransform();
        drawWithAlpha(g2);
        g2.setTransform(_aft);
    }

    private void drawChevron(Graphics2D g2) {
        java.awt.geom.GeneralPath gp;
        gp = new GeneralPath();
        // Because y grows downward, the apex (32,26) sits above both ends at y 38, so the chevron
        // points up.
        gp.moveTo(20.0f, 38.0f);
        gp.lineTo(32.0f, 26.0f);
        gp.lineTo(44.0f, 38.0f);
        g2.setPaint(this.getIconPaint());
        g2.setStroke(new BasicStroke((float) 4.0,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER,(float) 10.0,null,(float) 0.0));
        g2.draw(gp);
    }

    private void drawInner(Graphics2D g2) {
        AffineTransform _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.drawChevron(g2);
        g2.setTransform(_aft);
    }

    private void drawOuter(Graphics2D g2) {
        AffineTransform _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.drawInner(g2);
        g2.setTransform(_aft);
    }

    private void drawWithAlpha(Graphics2D g2) {
        // The caller's composite is replaced and not put back here; paintIconContent draws on a
        // copy from g.create() and disposes it.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f) * _alpha));
        AffineTransform _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, -0.0f, -0.0f));
        this.drawOuter(g2);
        g2.setTransform(_aft);
    }

    /**
     * These bounds describe the chevron inside the layout grid; paintIconContent scales by the
     * layout size only.
     */
    public int getOriginX() {
        return 19;
    }

    public int getOriginY() {
        return 25;
    }

    public int getNaturalWidth() {
        return 27;
    }

    public int getNaturalHeight() {
        return 15;
    }

    public int getLayoutWidth() {
        return 64;
    }
    public int getLayoutHeight() {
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
    public void setSize(Dimension size) {
        width = size.width;
        height = size.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g, int x, int y) {

        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        // The smaller ratio keeps the whole grid inside the icon; at 24 by 24, 24/64 = 0.375, so
        // the stroke of 4 becomes 1.5 pixels.
        double newScale = Math.min(width / (double) this.getLayoutWidth(), height / (double) this.getLayoutHeight());
        g2.scale(newScale, newScale);
        this.paintOn(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // Only reports a size; width and height change only through setSize.
        return new Dimension(24, 24);
    }

}
