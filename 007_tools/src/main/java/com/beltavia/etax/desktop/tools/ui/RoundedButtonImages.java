/*
 * Draws five 7-by-22 pixel ARGB images from one base color at construction, each with a rounded
 * outline and, in most, rows of translucent white and black that form a highlight and a shade. The
 * getters always return those same instances, which suit ButtonSkin's state setters. The light and
 * bright images differ only in the strength of their top highlight. The dark image reverses the
 * pattern, with shade on top and light below, and the plain image has the outline alone.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import com.beltavia.etax.desktop.tools.ImageUtils;

/**
 * Creates the rounded border images used to skin buttons.
 */
public class RoundedButtonImages {
    /**
     * Three pixels on every side; with the 7-pixel width this leaves one column between the left
     * and right insets.
     */
    public static final Insets borderInsets = new Insets (3, 3, 3, 3);

    private static final int arcSize = 6;

    private static final int imageWidth = 7;

    private static final int imageHeight = 22;

    /**
     * Read by every create method, so it is assigned before any image is built.
     */
    private Color baseColor;

    private BufferedImage lightImage = null;

    private BufferedImage brightImage = null;

    private BufferedImage darkImage = null;

    private BufferedImage plainImage = null;

    private BufferedImage darkerImage = null;

    /**
     * The base color must not be null, because createDarkImage calls darker() on it.
     */
    public RoundedButtonImages (Color baseColor) {
        this.baseColor = baseColor;
        this.lightImage = createLightImage ();
        this.brightImage = createBrightImage ();
        this.darkImage = createDarkImage ();
        this.plainImage = createPlainImage ();
        // Builds its own image through a second call to createDarkImage, so it matches the dark
        // image pixel for pixel but is a separate object.
        this.darkerImage = createDarkerImage ();
    }

    public BufferedImage getLightImage () {
        return this.lightImage;
    }

    public BufferedImage getBrightImage () {
        return this.brightImage;
    }

    public BufferedImage getDarkImage () {
        return this.darkImage;
    }

    public BufferedImage getPlainImage () {
        return this.plainImage;
    }

    public BufferedImage getDarkerImage () {
        return this.darkerImage;
    }

    /*
     * Creates a rounded border image with a white gradient on the upper half
     * that fades out downwards and a black gradient on the lower half that
     * grows downwards.
     */
    private BufferedImage createLightImage () {
        BufferedImage image;
        Graphics2D g;
        int middle = 10;
        int top1;
        int bottom1;
        int top2;
        int bottom2;

        double upperSpan;
        double upperBase;
        double upperScale;
        double lowerSpan;
        double lowerBase;
        double lowerScale;
        double fraction;

        int value;

        top1 = 1;
        bottom1 = middle;
        // Rows 1 to 10 give a span of 9, so the fraction runs from 1 at the top row to 0 at row
        // 10.
        upperSpan = bottom1 - top1;
        upperBase = 0.2;
        upperScale = 0.4;

        top2 = middle + 1;
        bottom2 = imageHeight - 2;
        // Rows 11 to 20 (imageHeight minus 2) also span 9; rows 0 and 21 are left for the outline.
        lowerSpan = bottom2 - top2;
        lowerBase = 0.0;
        lowerScale = 0.15;

        image = new BufferedImage (imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics ();
        g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // paint the upper highlight
        for (int i = top1; i <= bottom1; i++) {
            // Alpha falls off with the square of the fraction: row 1 gets round(255 × (0.2 + 0.4))
            // = 153 and row 10 gets round(255 × 0.2) = 51, so the highlight never fully fades in
            // the upper half.
            fraction = 1 - (double) (i - top1) / upperSpan;
            value = (int) Math.round (255 * (upperBase + fraction * fraction * upperScale));
            g.setColor (new Color (255, 255, 255, value));
            // Lines run from x 1 to 5, leaving columns 0 and 6 for the outline.
            g.drawLine (1, i, imageWidth - 2, i);
        }

        // paint the lower shading
        for (int i = top2; i <= bottom2; i++) {
            // Here the fraction grows downwards: row 11 gets alpha 0 and row 20 gets round(255 ×
            // 0.15) = 38.
            fraction = (double) (i - top2) / lowerSpan;
            value = (int) Math.round (255 * (lowerBase + fraction * fraction * lowerScale));
            g.setColor (new Color (0, 0, 0, value));
            g.drawLine (1, i, imageWidth - 2, i);
        }

        g.setColor (this.baseColor);
        // Drawn last so the outline sits on top of the gradient rows. Its width and height are one
        // less than the image so the stroke stays inside it.
        g.drawRoundRect (0, 0, (imageWidth - 1), imageHeight - 1, arcSize, arcSize);

        g.dispose ();

        return image;
    }

    private BufferedImage createBrightImage () {
        BufferedImage image;
        Graphics2D g;
        int middle = 10;
        int top1;
        int bottom1;
        int top2;
        int bottom2;

        double upperSpan;
        double upperBase;
        double upperScale;
        double lowerSpan;
        double lowerBase;
        double lowerScale;
        double fraction;

        int value;

        top1 = 1;
        bottom1 = middle;
        upperSpan = bottom1 - top1;
        // A base of 0.3 instead of 0.2 makes the highlight stronger: row 1 gets alpha round(178.5)
        // = 179 and row 10 gets round(76.5) = 77. The lower shading matches the light image.
        upperBase = 0.3;
        upperScale = 0.4;

        top2 = middle + 1;
        bottom2 = imageHeight - 2;
        lowerSpan = bottom2 - top2;
        lowerBase = 0.0;
        lowerScale = 0.15;

        image = new BufferedImage (imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics ();
        g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // paint the upper highlight
        for (int i = top1; i <= bottom1; i++) {
            fraction = 1 - (double) (i - top1) / upperSpan;
            value = (int) Math.round (255 * (upperBase + fraction * fraction * upperScale));
            g.setColor (new Color (255, 255, 255, value));
            g.drawLine (1, i, imageWidth - 2, i);
        }

        // paint the lower shading
        for (int i = top2; i <= bottom2; i++) {
            fraction = (double) (i - top2) / lowerSpan;
            value = (int) Math.round (255 * (lowerBase + fraction * fraction * lowerScale));
            g.setColor (new Color (0, 0, 0, value));
            g.drawLine (1, i, imageWidth - 2, i);
        }

        g.setColor (this.baseColor);
        g.drawRoundRect (0, 0, (imageWidth - 1), imageHeight - 1, arcSize, arcSize);

        g.dispose ();

        return image;
    }

    private BufferedImage createDarkImage () {
        BufferedImage image;
        Graphics2D g;
        int top1;
        int bottom1;
        int top2;
        int bottom2;

        double upperSpan;
        double upperBase;
        double upperScale;
        double lowerSpan;
        double lowerBase;
        double lowerScale;
        double fraction;

        int value;

        top1 = 1;
        // The upper shade covers rows 1 to 11, a span of 10, with black alpha falling from 51 at
        // row 1 to 0 at row 11.
        bottom1 = 11;
        upperSpan = bottom1 - top1;
        upperBase = 0.0;
        upperScale = 0.2;

        // Rows 12 to 14 get no fill, leaving a clear band between shade and highlight. The lower
        // highlight spans rows 15 to 20 and reaches alpha round(25.5) = 26 at row 20.
        top2 = 15;
        bottom2 = imageHeight - 2;
        lowerSpan = bottom2 - top2;
        lowerBase = 0.0;
        lowerScale = 0.1;

        image = new BufferedImage (imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics ();
        g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // paint the upper shading
        for (int i = top1; i <= bottom1; i++) {
            fraction = 1 - (double) (i - top1) / upperSpan;
            value = (int) Math.round (255 * (upperBase + fraction * fraction * upperScale));
            g.setColor (new Color (0, 0, 0, value));
            g.drawLine (1, i, imageWidth - 2, i);
        }

        // paint the lower highlight
        for (int i = top2; i <= bottom2; i++) {
            fraction = (double) (i - top2) / lowerSpan;
            value = (int) Math.round (255 * (lowerBase + fraction * fraction * lowerScale));
            g.setColor (new Color (255, 255, 255, value));
            g.drawLine (1, i, imageWidth - 2, i);
        }

        // The outline uses a darker shade of the base color than the light, bright and plain
        // images do.
        g.setColor (this.baseColor.darker ());
        g.drawRoundRect (0, 0, (imageWidth - 1), imageHeight - 1, arcSize, arcSize);

        g.dispose ();

        return image;
    }

    private BufferedImage createPlainImage () {
        BufferedImage image = null;
        Graphics2D g;

        image = new BufferedImage (imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics ();
        g.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Only the outline is drawn; the inside stays fully transparent.
        g.setColor (this.baseColor);
        g.drawRoundRect (0, 0, (imageWidth - 1), imageHeight - 1, arcSize, arcSize);

        g.dispose ();

        return image;
    }

    private BufferedImage createDarkerImage () {
        return createDarkImage ();
    }
}
