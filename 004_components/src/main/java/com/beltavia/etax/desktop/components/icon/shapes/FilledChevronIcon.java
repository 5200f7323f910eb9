/*
 * Fills a closed, round-cornered upward chevron built from lines and cubic curves on a 285 by 226
 * layout grid, then scales it into the icon size. paintIconContent copies the graphics, translates
 * to the icon position, scales uniformly and calls paintOn. paintOn captures any SRC_OVER alpha
 * and goes through drawWithAlpha, drawAllParts and drawGroup to drawShape. Every nested step saves
 * the current transform and restores it afterwards, so each step starts from the transform its
 * caller set.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;

public class FilledChevronIcon extends AbstractIcon {

    private static final Logger LOG = LoggerFactory.getLogger(FilledChevronIcon.class.getName());

    // alpha variable
    private float _alpha = 1.0f;

    /**
     * Target size in pixels, written only by setSize; both stay 0 until then, giving a scale of 0
     * and nothing visible.
     */
    int width;
    int height;


    public void paintOn(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Reset first so an alpha from an earlier paint does not carry over when the composite is
        // not an SRC_OVER AlphaComposite.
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

    private void drawShape(Graphics2D g2) {
        java.awt.geom.GeneralPath gp;
        gp = new GeneralPath();
        // The path starts at the right arm tip and runs down to the right arm's base. It goes up
        // to the inner notch at (142.466,110.488) and out to the left arm's base. It then rounds
        // the left tip and climbs the outer edge to the apex at (142.466,59.382), then comes back
        // down the right outer edge; each curve pair rounds a corner.
        gp.moveTo(282.082f, 208.418f);
        gp.lineTo(267.808f, 222.691f);
        gp.curveTo(265.906f, 224.597f, 263.715f, 225.547f, 261.238f, 225.547f);
        gp.curveTo(258.767f, 225.547f, 256.577f, 224.597f, 254.675f, 222.691f);
        gp.lineTo(142.466f, 110.488f);
        gp.lineTo(30.262f, 222.688f);
        gp.curveTo(28.359f, 224.594f, 26.169f, 225.544f, 23.695f, 225.544f);
        gp.curveTo(21.22f, 225.544f, 19.03f, 224.594f, 17.128f, 222.688f);
        gp.lineTo(2.856f, 208.414f);
        gp.curveTo(0.95f, 206.512f, 0.0f, 204.322f, 0.0f, 201.847f);
        gp.curveTo(0.0f, 199.374f, 0.953f, 197.184f, 2.856f, 195.282f);
        gp.lineTo(135.899f, 62.236f);
        gp.curveTo(137.801f, 60.333f, 139.992f, 59.382f, 142.466f, 59.382f);
        gp.curveTo(144.94f, 59.382f, 147.127f, 60.333f, 149.028f, 62.236f);
        gp.lineTo(282.082f, 195.282f);
        gp.curveTo(283.984f, 197.185f, 284.929f, 199.375f, 284.929f, 201.847f);
        gp.curveTo(284.929f, 204.322f, 283.984f, 206.512f, 282.082f, 208.418f);
        gp.closePath();
        g2.setPaint(this.getIconPaint());
        // The shape is filled rather than stroked, so the current stroke has no effect; the colour
        // comes from getIconPaint.
        g2.fill(gp);
    }

    private void drawGroup(Graphics2D g2) {
        AffineTransform _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.drawShape(g2);
        g2.setTransform(_aft);
    }

    private void reservedStep4(Graphics2D g2) {
    }

    private void reservedStep5(Graphics2D g2) {
    }

    private void reservedStep6(Graphics2D g2) {
    }

    private void reservedStep7(Graphics2D g2) {
    }

    private void reservedStep8(Graphics2D g2) {
    }

    private void reservedStep9(Graphics2D g2) {
    }

    private void reservedStep10(Graphics2D g2) {
    }

    private void reservedStep11(Graphics2D g2) {
    }

    private void reservedStep12(Graphics2D g2) {
    }

    private void reservedStep13(Graphics2D g2) {
    }

    private void reservedStep14(Graphics2D g2) {
    }

    private void reservedStep15(Graphics2D g2) {
    }

    private void reservedStep16(Graphics2D g2) {
    }

    private void reservedStep17(Graphics2D g2) {
    }

    private void reservedStep18(Graphics2D g2) {
    }

    /**
     * drawGroup draws first, then each further step is called in order, each between its own save
     * and restore of the transform.
     */
    private void drawAllParts(Graphics2D g2) {
        AffineTransform _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.drawGroup(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep4(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep5(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep6(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep7(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep8(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep9(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep10(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep11(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep12(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep13(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep14(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep15(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep16(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep17(g2);
        g2.setTransform(_aft);
        _aft = g2.getTransform();
        g2.transform(new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f));
        this.reservedStep18(g2);
        g2.setTransform(_aft);
    }

    private void drawWithAlpha(Graphics2D g2) {
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1.0f) * _alpha));
        AffineTransform _aft = g2.getTransform();
        // The shape is scaled by 1.0002493 and moved down 0.198 layout units. The right edge lands
        // at 284.929 × 1.0002493 ≈ 285.0 and the bottom at 225.547 × 1.0002493 + 0.198 ≈ 225.80,
        // inside the 285 by 226 layout box.
        g2.transform(new AffineTransform(1.0002493f, 0.0f, 0.0f, 1.0002493f, -0.0f, 0.19839081f));
        this.drawAllParts(g2);
        g2.setTransform(_aft);
    }

    /**
     * These layout-unit bounds, origin (0,60) and 285 by 167, lie close to the path's x 0 to
     * 284.929 and y 59.382 to 225.547; paintIconContent does not read them.
     */
    public int getOriginX() {
        return 0;
    }

    public int getOriginY() {
        return 60;
    }

    public int getNaturalWidth() {
        return 285;
    }

    public int getNaturalHeight() {
        return 167;
    }

    public int getLayoutWidth() {
        return 285;
    }
    public int getLayoutHeight() {
        return 226;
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
        // A null size throws NullPointerException on size.width before either field changes.
        width = size.width;
        height = size.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g, int x, int y) {

        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        // The smaller ratio keeps the whole 285 by 226 grid inside the icon. At 16 by 16 it is
        // min(16/285, 16/226) = min(0.0561, 0.0708) = 0.0561, so the width fills 16 pixels and the
        // shape spans about y 3.3 to 12.7.
        double newScale = Math.min(width / (double) this.getLayoutWidth(), height / (double) this.getLayoutHeight());
        g2.scale(newScale, newScale);
        this.paintOn(g2);
        // Disposing the copy keeps the composite, paint, transform and antialiasing hint set while
        // painting on the copy, away from the caller's graphics.
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // Only reports a size; width and height change only through setSize.
        return new Dimension(16, 16);
    }

}
