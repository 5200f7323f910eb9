/*
 * Static helpers for Swing images. Icons are first rasterized onto a transparent ARGB image, and
 * each variant (grayscale, tinted, faded, disabled) is drawn into a new TYPE_INT_ARGB image, which
 * leaves the input untouched and keeps its alpha. A second path paints a stretchable image frame:
 * paintBorderImage measures the component's border with getBorderInsets2 and passes the remaining
 * area to drawNineSlice, which maps nine regions of the source image onto it. ImageBorderPanel,
 * built by the two factory methods, paints itself this way.
 */
package com.beltavia.etax.desktop.tools;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.filechooser.FileSystemView;

public class ImageUtils {
    /**
     * AlphaComposite.Clear zeroes colour and alpha whatever colour is set, so the result is fully
     * transparent. A width or height of zero or less makes the BufferedImage constructor throw.
     */
    public static BufferedImage createTransparentImage(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return image;
    }

    /**
     * Rasterizes the icon at its own size. paintIcon gets no component, and any area the icon does
     * not paint stays transparent.
     */
    public static BufferedImage iconToImage(Icon icon) {
        BufferedImage image = createTransparentImage(icon.getIconWidth(), icon.getIconHeight());
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        g.dispose();
        return image;
    }

    public static ImageIcon iconToImageIcon(Icon icon) {
        return new ImageIcon(iconToImage(icon));
    }

    /**
     * Erzeugt ein Icon das grau unterlegt ist und (disabled) aussieht.
     */
    public static ImageIcon createDisabledIcon(Icon icon) {
        // The icon is made gray first, then a 40 % white overlay lightens it. tintImage uses
        // SRC_ATOP, so transparent pixels stay transparent.
        BufferedImage image = toGrayscale(iconToImage(icon));
        image = tintImage(image, Color.WHITE, 0.4f);
        return new ImageIcon(image);
    }

    /**
     * Convert a BufferedImage to grayscale
     *
     * @param bi the image to convert
     * @return the converted image
     */

    public static BufferedImage toGrayscale(BufferedImage bi) {
        int w = bi.getWidth();
        int h = bi.getHeight();
        // convert image to grayscale
        BufferedImage gray = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        // Drawing into an INT_ARGB image converts any input type, so the raster below always holds
        // packed ARGB ints.
        Graphics g = gray.createGraphics();
        g.drawImage(bi, 0, 0, null);
        g.dispose();

        DataBuffer db = gray.getRaster().getDataBuffer();
        // getData returns the backing array, so the loop edits gray in place.
        int[] argb = ((DataBufferInt) db).getData();
        for (int i = 0, len = argb.length; i < len; ++i) {
            int alpha = (argb[i] >> 24) & 0xff;
            int red = (argb[i] >> 16) & 0xff;
            int green = (argb[i] >> 8) & 0xff;
            int blue = (argb[i]) & 0xff;

            // The integer weights sum to 32: pure red 255 gives 2805/32 = 87, pure green gives
            // 4080/32 = 127, and white stays 255. Alpha is written back unchanged.
            int gr = (red * 11 + green * 16 + blue * 5) / 32;
            argb[i] = (alpha << 24) | (gr << 16) | (gr << 8) | (gr);
        }

        return gray;
    }

    public static ImageIcon tintIcon(Icon icon, Color color, float factor) {

        return new ImageIcon(tintImage(iconToImage(icon), color, factor));
    }

    /**
     * Draws image onto a cleared canvas, then fills color with SRC_ATOP at alpha factor. This
     * blends only where the copy has coverage and leaves alpha as it is. factor must lie in 0..1,
     * or AlphaComposite.getInstance throws IllegalArgumentException. A factor of 0 gives an
     * unchanged copy, and 1 turns every opaque pixel fully into color.
     */
    public static BufferedImage tintImage(BufferedImage image, Color color, float factor) {
        int width = image.getWidth();
        int height = image.getHeight();

        BufferedImage tintedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tintedImage.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        g.setComposite(AlphaComposite.SrcOver);
        g.drawImage(image, 0, 0, null);

        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, factor));
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return tintedImage;
    }

    public static ImageIcon fadeIcon(Icon icon, float factor) {

        return new ImageIcon(fadeImage(iconToImage(icon), factor));
    }

    /**
     * Same steps as tintImage but with black, so factor darkens: at 0.5 each channel of an opaque
     * pixel is halved while its alpha stays.
     */
    public static BufferedImage fadeImage(BufferedImage image, float factor) {
        int width = image.getWidth();
        int height = image.getHeight();

        BufferedImage fadedImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = fadedImage.createGraphics();
        g.setComposite(AlphaComposite.Clear);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);

        g.setComposite(AlphaComposite.SrcOver);
        g.drawImage(image, 0, 0, null);

        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, factor));
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return fadedImage;
    }

    /**
     * insets are the slice margins inside border, not component insets. The frame fills c minus
     * its measured border insets: a 100x40 component with a 2-pixel border gets a 96x36 frame at
     * (2, 2).
     */
    public static void paintBorderImage(Graphics g, JComponent c, Insets insets, Image border) {
        Insets componentInsets = getBorderInsets2(c);
        int x = componentInsets.left;
        int y = componentInsets.top;
        int w = c.getWidth() - componentInsets.left - componentInsets.right;
        int h = c.getHeight() - componentInsets.top - componentInsets.bottom;
        drawNineSlice((Graphics2D) g.create(), x, y, w, h, insets, border);
    }

    /**
     * Corners keep their size, edge strips stretch along one axis and the centre stretches in
     * both. For example, a 20x20 image with 3-pixel insets drawn at 100x40 keeps 3x3 corners and
     * scales its 14x14 centre to 94x34. All target coordinates are relative to (x, y) through the
     * translate on a copy, so g itself is not moved.
     */
    public static void drawNineSlice(Graphics g, int x, int y, int width, int height, Insets insets, Image image) {
        int imageWidth = image.getWidth(null);
        int imageHeight = image.getHeight(null);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.translate(x, y);
        // 1 2 3
        drawImagePart(g2, image, 0, 0, insets.left, insets.top, 0, 0, insets.left, insets.top);
        drawImagePart(g2, image, insets.left, 0, width - insets.right, insets.top, insets.left, 0, imageWidth - insets.right, insets.top);
        drawImagePart(g2, image, width - insets.right, 0, width, insets.top, imageWidth - insets.right, 0,
                imageWidth, insets.top);
        // 4 5 6
        drawImagePart(g2, image, 0, insets.top, insets.left, height - insets.bottom, 0, insets.top, insets.left,
                imageHeight - insets.bottom);
        drawImagePart(g2, image, insets.left, insets.top, width - insets.right, height - insets.bottom, insets.left, insets.top,
                imageWidth - insets.right, imageHeight - insets.bottom);
        drawImagePart(g2, image, width - insets.right, insets.top, width, height - insets.bottom,
                imageWidth - insets.right, insets.top, imageWidth, imageHeight - insets.bottom);
        // 7 8 9
        drawImagePart(g2, image, 0, height - insets.bottom, insets.left, height, 0, imageHeight - insets.bottom,
                insets.left, imageHeight);
        drawImagePart(g2, image, insets.left, height - insets.bottom, width - insets.right, height, insets.left,
                imageHeight - insets.bottom, imageWidth - insets.right, imageHeight);
        drawImagePart(g2, image, width - insets.right, height - insets.bottom, width, height,
                imageWidth - insets.right, imageHeight - insets.bottom, imageWidth, imageHeight);
        g2.dispose();
    }

    private static void drawImagePart(Graphics g, Image image, int x1, int y1, int x2, int y2, int imx1, int imy1, int imx2, int imy2) {
        g.drawImage(image, x1, y1, x2, y2, imx1, imy1, imx2, imy2, null);
    }

    /**
     * Manual check that writes a system file icon as PNG. The cast fails if the platform returns
     * another Icon type.
     */
    public static void main(String[] args) throws Exception {
        ImageIcon icon = (ImageIcon) FileSystemView.getFileSystemView().getSystemIcon(new File("C:/temp/test.pdf"));
        BufferedImage bimg = ImageUtils.iconToImage(icon);
        ImageIO.write(bimg, "png", new File("C:/temp/pdf_16x16.png"));
    }

    /**
     * Component painted entirely by the nine-slice image inside its own border insets.
     */
    private static class ImageBorderPanel extends JComponent {
        private Insets borderInsets = null;
        private Image borderImage = null;

        ImageBorderPanel(Image image, Insets insets) {
            borderImage = image;
            // Without insets, 3-pixel slice margins on every side are used.
            if (insets == null)
                borderInsets = new Insets(3, 3, 3, 3);
            else
                borderInsets = insets;

        }

        /**
         * Overriding paint replaces JComponent's normal paint sequence, so no Swing border,
         * background or children are painted.
         */
        public void paint(Graphics g) {
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            paintBorderImage(g2d, this, borderInsets, borderImage);
            g2d.dispose();
        }

        /**
         * Width 1 leaves the width to the layout. Height is the image height, or -1 while that is
         * still unknown.
         */
        public Dimension getPreferredSize() {
            return new Dimension(1, borderImage.getHeight(null));
        }
    }

    public static JComponent createImageComponent(Image image) {
        return createInsetImageComponent(image, null);
    }

    public static JComponent createInsetImageComponent(Image image, Insets insets) {
        return new ImageBorderPanel(image, insets);
    }

    /**
     * Returns the border insets for the given component. If the border insets are undefined (e.g. for LAF borders), the
     * method tries to compute the largest opaque frame that still remains inside the border. For those Laf Borders that
     * can have both empty and filled content, this maximizes the chance to paint the border correctly.
     */
    public static Insets getBorderInsets2(final JComponent c) {
        Insets borderInsets = computeBorderInsets(c.getBorder(), c);
        // No border, or one with undeterminable insets, gives zero insets, so the whole component
        // is used.
        if (borderInsets == null)
            borderInsets = new Insets(0, 0, 0, 0);
        return borderInsets;
    }

    /**
     * Opaque borders report their own insets. For a non-opaque CompoundBorder the outer border is
     * resolved first, and the inner insets are added only when that result equals the outer
     * border's declared insets: outer 2,2,2,2 plus inner 1,1,1,1 gives 3,3,3,3. Any other
     * non-opaque border gives null.
     */
    private static Insets computeBorderInsets(final Border border, final java.awt.Component c) {
        if (border == null)
            return null;
        if (border.isBorderOpaque())
            return border.getBorderInsets(c);
        if (border instanceof CompoundBorder) {
            final CompoundBorder compoundBorder = (CompoundBorder) border;
            final Insets outside = computeBorderInsets(compoundBorder.getOutsideBorder(), c);
            if (outside == null)
                return null;
            if (!outside.equals(compoundBorder.getOutsideBorder().getBorderInsets(c)))
                return outside;
            final Insets inside = computeBorderInsets(compoundBorder.getInsideBorder(), c);
            if (inside == null)
                return outside;
            return new Insets(outside.top + inside.top, outside.left + inside.left, outside.bottom + inside.bottom,
                    outside.right + inside.right);
        }
        return null;
    }
}
