package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.swing.panels.GradientBackgroundPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Paints a background panel with a gradient.
 */
public class GradientPanel extends GradientBackgroundPanel {

    private static final Logger LOG = LoggerFactory.getLogger(GradientPanel.class);

    /**
     * Possible gradient styles.
     */
    public enum GradientStyle {
        /**
         * No gradient - paints a solid color background.
         */
        NO_GRADIENT,

        /**
         * Paints a horizontal gradient from the start color to an end color.
         */
        GRADIENT_HORIZONTAL,

        /**
         * Paints a vertical gradient from the start color to an end color.
         */
        GRADIENT_VERTICAL,

        /**
         * Paints a diagonal gradient from the start color to an end color.
         */
        GRADIENT_DIAGONAL
    }

    private GradientStyle style = GradientStyle.GRADIENT_VERTICAL;
    private Color startColor = Color.GRAY;
    private Color endColor = Color.DARK_GRAY;

    /**
     * Creates a new {@code GradientPanel} with {@code NO_GRADIENT}.
     */
    public GradientPanel() {
        this(GradientStyle.NO_GRADIENT, null, null);
    }

    /**
     * Creates a new {@code GradientPanel} with a given style.
     *
     * @param style the style of the {@code GradientPanel}
     */
    public GradientPanel(GradientStyle style) {
        this(style, Color.GRAY, Color.DARK_GRAY);
    }

    /**
     * Creates a new {@code GradientPanel} with a given style and an end color.
     *
     * @param style    the style of the {@code GradientPanel}
     * @param endColor the end/stop color of the {@code GradientPanel}
     */
    public GradientPanel(GradientStyle style, Color endColor) {
        this(style, Color.WHITE, endColor);
    }

    /**
     * Creates a new {@code GradientPanel} with a given style.
     *
     * @param style      the style of the {@code GradientPanel}
     * @param startColor the start color of the {@code GradientPanel}
     * @param endColor   the end/stop color of the {@code GradientPanel}
     */
    public GradientPanel(GradientStyle style, Color startColor, Color endColor) {
        super();
        this.style = style;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        paintBackground(graphics, this, getWidth(), getHeight());
    }

    public void paintBackground(Graphics graphics, Component component, int width, int height) {
        final Graphics2D graphics2D = (Graphics2D) graphics;

        // only the clip area is painted, which may not start at 0,0
        final Rectangle bounds = graphics2D.getClipBounds();

        // without a clip the whole given size is painted
        int x;
        int y;
        int w;
        int h;
        if (bounds != null) {
            x = bounds.x;
            y = bounds.y;
            w = bounds.width;
            h = bounds.height;
        } else {
            x = 0;
            y = 0;
            w = width;
            h = height;
        }

        if (!isHighColor(component)) {
            // Low color mode: no or limited paint
            paintSolid(graphics2D, x, y, w, h);
        } else {
            switch (style) {
                case GRADIENT_HORIZONTAL:
                    paintHorizontalGradient(graphics2D, x, y, w, h, width, height);
                    break;
                case GRADIENT_DIAGONAL:
                    paintDiagonalGradient(graphics2D, x, y, w, h, width, height);
                    break;
                case GRADIENT_VERTICAL:
                    paintVerticalGradient(graphics2D, x, y, w, h, width, height);
                    break;
                case NO_GRADIENT:
                    paintSolid(graphics2D, x, y, w, h);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isHighColor(Component component) {
        return component.getToolkit().getColorModel().getPixelSize() >= 24;
    }

    private void paintSolid(Graphics2D graphics2D, int x, int y, int w, int h) {
        graphics2D.setColor(Color.white);
        graphics2D.fillRect(x, y, w, h);
    }

    private void paintHorizontalGradient(Graphics2D graphics2D, int x, int y, int w, int h, int width, int height) {

        final Color endColor = darken(this.endColor);
        // 1/3 start control point
        graphics2D.setPaint(new GradientPaint(width / 3, height, startColor, width, height, endColor));
        graphics2D.fillRect(x, y, w, h);
    }

    private void paintVerticalGradient(Graphics2D graphics2D, int x, int y, int w, int h, int width, int height) {
        final Color endColor = darken(this.endColor);
        graphics2D.setPaint(new GradientPaint(width, height / 6, startColor, width, height, endColor));
        graphics2D.fillRect(x, y, w, h);
    }

    private void paintDiagonalGradient(Graphics2D graphics2D, int x, int y, int w, int h, int width, int height) {
        final int size = (int) (Math.min(width, height) * 0.8);
        final int overlap = (int) (size * 0.3);
        graphics2D.setColor(startColor);
        graphics2D.fillRect(x, y, w, h);
        graphics2D.setPaint(new GradientPaint(width - size, height - size, startColor, width + overlap, height + overlap, endColor));
        graphics2D.fillRect(x, y, w, h);
    }

    private static Color darken(Color source) {
        final float brightnessThreshold = 0.7f;
        final float[] hsb = new float[3];
        Color.RGBtoHSB(source.getRed(), source.getGreen(), source.getBlue(), hsb);
        if (hsb[2] > brightnessThreshold) {
            return source;
        }
        return Color.getHSBColor(hsb[0], hsb[1], Math.max(brightnessThreshold, hsb[2]));
    }
}
