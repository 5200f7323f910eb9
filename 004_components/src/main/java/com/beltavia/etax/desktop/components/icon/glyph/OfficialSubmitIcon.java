/*
 * Draws the document icon from fixed paths in a 32 by 32 unit space. paintIconContent scales that
 * space evenly to fit the size set by setSize and calls paint on a copy of the graphics. paint
 * takes the alpha from an existing SRC_OVER composite, and drawWithAlpha applies it again.
 * drawContents then runs the four draw steps in a fixed order. drawCorner alone sets the paint,
 * and drawOutline alone sets the stroke that drawFrame reuses, so reordering the steps changes
 * colours and line styles.
 */
package com.beltavia.etax.desktop.components.icon.glyph;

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

/**
 * The document with the PDF label: submitting the declaration on paper (printed and signed).
 */
public class OfficialSubmitIcon extends AbstractIcon {

    /* static */
    private static final Logger log =
            LoggerFactory.getLogger(OfficialSubmitIcon.class.getName());

    /* instance */
    private float alpha = 1.0F;
    /**
     * Both stay 0 until setSize, and a zero size makes paintIconContent scale by 0, so nothing
     * shows.
     */
    int width, height;

    /**
     * Restores only the transform. The composite, paint and stroke set while drawing stay on the
     * given graphics.
     */
    public void paint(Graphics2D g2) {
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        // default alpha, replaced by the alpha of an existing SRC_OVER composite
        this.alpha = 1.0f;

        // Carrying over the alpha makes the icon fade along with a translucent parent. Any other
        // rule keeps full opacity.
        Composite composite = g2.getComposite();
        if (composite instanceof AlphaComposite) {
            AlphaComposite ac = (AlphaComposite) composite;
            if (ac.getRule() == AlphaComposite.SRC_OVER) {
                this.alpha = ac.getAlpha();
            }
        }

        // The draw methods restore the transforms they change, but saving here also guards against
        // any change made inside drawWithAlpha.
        AffineTransform saved = g2.getTransform();
        drawWithAlpha(g2);
        g2.setTransform(saved);
    }

    private void drawCorner(Graphics2D g2) {

        GeneralPath shape = new GeneralPath();
        shape.moveTo(20.0f, 1.0f);
        shape.lineTo(20.0f, 9.0f);
        shape.lineTo(28.0f, 9.0f);
        // The only setPaint of the drawing. The outline, label and frame drawn after it use the
        // same paint, so drawCorner must run first.
        g2.setPaint(getPaint());
        g2.setStroke(
                new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
                        null, 0.0f));
        g2.draw(shape);
    }

    /**
     * Draws two open pieces. The top runs from (28,13) up past the fold to (4,1) and down to
     * (4,13); the bottom runs (4,27) to (4,31) to (28,31) to (28,27). The gap between 13 and 27 is
     * left for the frame.
     */
    private void drawOutline(Graphics2D g2) {

        GeneralPath shape = new GeneralPath();
        shape.moveTo(28.0f, 13.0f);
        shape.lineTo(28.0f, 9.0f);
        shape.lineTo(20.0f, 1.0f);
        shape.lineTo(4.0f, 1.0f);
        shape.lineTo(4.0f, 13.0f);
        shape.moveTo(4.0f, 27.0f);
        shape.lineTo(4.0f, 31.0f);
        shape.lineTo(28.0f, 31.0f);
        shape.lineTo(28.0f, 27.0f);
        g2.setStroke(
                new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f,
                        null, 0.0f));
        g2.draw(shape);
    }

    /**
     * Fills three closed glyph outlines, each with inner holes, in the current paint. It sets no
     * stroke.
     */
    private void drawLabel(Graphics2D g2) {

        GeneralPath shape = new GeneralPath();
        shape.moveTo(13.143f, 19.105f);
        shape.curveTo(13.143f, 19.743f, 12.955f, 20.236f, 12.5789995f, 20.584f);
        shape.curveTo(12.202999f, 20.932f, 11.667999f, 21.105f, 10.974999f, 21.105f);
        shape.lineTo(10.540999f, 21.105f);
        shape.lineTo(10.540999f, 23.0f);
        shape.lineTo(8.998f, 23.0f);
        shape.lineTo(8.998f, 17.289f);
        shape.lineTo(10.975f, 17.289f);
        shape.curveTo(11.696f, 17.289f, 12.238001f, 17.446f, 12.6f, 17.762f);
        shape.curveTo(12.962f, 18.078f, 13.143001f, 18.523998f, 13.143001f, 19.105f);
        shape.closePath();
        shape.moveTo(10.540999f, 19.848f);
        shape.lineTo(10.822f, 19.848f);
        shape.curveTo(11.054f, 19.848f, 11.238f, 19.782999f, 11.375f, 19.653f);
        shape.curveTo(11.512f, 19.523f, 11.58f, 19.343f, 11.58f, 19.114f);
        shape.curveTo(11.58f, 18.728f, 11.367f, 18.536001f, 10.939f, 18.536001f);
        shape.lineTo(10.541f, 18.536001f);
        shape.lineTo(10.541f, 19.848001f);
        shape.closePath();
        shape.moveTo(18.9f, 20.023f);
        shape.curveTo(18.9f, 20.976f, 18.638f, 21.711f, 18.112999f, 22.226002f);
        shape.curveTo(17.587997f, 22.741003f, 16.851f, 23.0f, 15.9f, 23.0f);
        shape.lineTo(14.052f, 23.0f);
        shape.lineTo(14.052f, 17.289f);
        shape.lineTo(16.029f, 17.289f);
        shape.curveTo(16.946f, 17.289f, 17.654f, 17.522999f, 18.151999f, 17.991999f);
        shape.curveTo(18.649998f, 18.460999f, 18.899998f, 19.137999f, 18.899998f,
                20.022999f);
        shape.closePath();
        shape.moveTo(17.299f, 20.078001f);
        shape.curveTo(17.299f, 19.555f, 17.195f, 19.167002f, 16.987999f, 18.914001f);
        shape.curveTo(16.780998f, 18.661001f, 16.467f, 18.535002f, 16.044998f,
                18.535002f);
        shape.lineTo(15.595998f, 18.535002f);
        shape.lineTo(15.595998f, 21.734001f);
        shape.lineTo(15.939998f, 21.734001f);
        shape.curveTo(16.408998f, 21.734001f, 16.751997f, 21.598001f, 16.970997f,
                21.326f);
        shape.curveTo(17.189997f, 21.053999f, 17.298996f, 20.638f, 17.298996f,
                20.078001f);
        shape.closePath();
        shape.moveTo(21.443f, 23.0f);
        shape.lineTo(19.923f, 23.0f);
        shape.lineTo(19.923f, 17.289f);
        shape.lineTo(23.298f, 17.289f);
        shape.lineTo(23.298f, 18.527f);
        shape.lineTo(21.443f, 18.527f);
        shape.lineTo(21.443f, 19.617f);
        shape.lineTo(23.154001f, 19.617f);
        shape.lineTo(23.154001f, 20.855001f);
        shape.lineTo(21.443f, 20.855001f);
        shape.lineTo(21.443f, 23.0f);
        shape.closePath();
        g2.fill(shape);
    }

    /**
     * The rectangle (1,13) to (31,27) is drawn with the stroke set by drawOutline, which therefore
     * has to run before it.
     */
    private void drawFrame(Graphics2D g2) {

        GeneralPath shape = new GeneralPath();
        shape.moveTo(1.0f, 13.0f);
        shape.lineTo(31.0f, 13.0f);
        shape.lineTo(31.0f, 27.0f);
        shape.lineTo(1.0f, 27.0f);
        shape.closePath();
        g2.draw(shape);
    }

    /**
     * Every transform here is the identity, so each step draws in the same 32-unit space set up by
     * paintIconContent.
     */
    private void drawContents(Graphics2D g2) {
        AffineTransform saved = g2.getTransform();
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawCorner(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawOutline(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawLabel(g2);
        g2.setTransform(saved);
        saved = g2.getTransform();
        t = new AffineTransform(1.0f, 0, 0, 1.0f, 0.0f, 0.0f);
        g2.transform(t);
        drawFrame(g2);
        g2.setTransform(saved);
    }

    /**
     * Replaces the current composite with SRC_OVER at the alpha found in paint, which is 1 unless
     * paint read another value.
     */
    private void drawWithAlpha(Graphics2D g2) {
        g2.setComposite(
                AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f * this.alpha));
        AffineTransform savedTransform = g2.getTransform();
        AffineTransform t = new AffineTransform(1.0f, 0, 0, 1.0f, -0.0f, -0.0f);
        g2.transform(t);
        drawContents(g2);
        g2.setTransform(savedTransform);
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    /**
     * Content and nominal sizes are both 32, matching the coordinate range of the paths.
     */
    public int getContentWidth() {
        return 32;
    }

    public int getContentHeight() {
        return 32;
    }

    public int getNominalWidth() {
        return 32;
    }

    public int getNominalHeight() {
        return 32;
    }

    /**
     * Both getters report the size from setSize, not the nominal 32.
     */
    @Override
    public int getIconHeight() {
        return this.height;
    }

    @Override
    public int getIconWidth() {
        return this.width;
    }

    @Override
    public void setSize(Dimension d) {
        this.width = d.width;
        this.height = d.height;
    }

    @Override
    public void paintIconContent(Component c, Graphics g, int x, int y) {
        // The copy keeps the caller's graphics free of the translation, scale, composite and
        // stroke set while painting, and is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(x, y);
        // Maps the 32-unit space to the set size. For example, 24 by 24 gives 0.75 on both axes.
        double sx = width / (double) getNominalWidth();
        double sy = height / (double) getNominalHeight();
        // The smaller factor keeps the shape square. With 48 by 24, sx is 1.5 and sy 0.75, so 0.75
        // is used and the icon fills a 24 by 24 area at the top left.
        double s = Math.min(sx, sy);
        g2.scale(s, s);
        paint(g2);
        g2.dispose();
    }

    @Override
    public Dimension getDefaultSize() {
        // Smaller than the nominal 32, so at this size the paths are drawn at scale 0.75.
        return new Dimension(24, 24);
    }
}
