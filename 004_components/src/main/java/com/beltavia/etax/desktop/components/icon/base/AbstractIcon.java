/*
 * Paints an icon either plainly or, in gradient mode, as a layered image. In gradient mode the
 * subclass's paintIconContent output is first painted in bottomColor one pixel lower. A vertical
 * gradient, cut to the drawn shape and tinted along the shape's top by an edgeColor band, is then
 * drawn over it. paintIcon is the entry point: it works on a copy of the Graphics, optionally
 * moves the drawing down one pixel, and picks the plain or gradient path. The color field is
 * shared by getPaint and the gradient path, which swaps it briefly.
 */
package com.beltavia.etax.desktop.components.icon.base;

import com.beltavia.etax.desktop.tools.ColorUtils;
import com.beltavia.etax.desktop.tools.GraphicsState;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractIcon extends ColorIcon {

	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractIcon.class);

	/**
	 * Top colour of the gradient and the paint getPaint returns while gradient is set.
	 */
	private Color color;
	/**
	 * Colour of the band laid along the top of the shape in gradient mode.
	 */
	private Color edgeColor;
	/**
	 * Colour of the copy painted one pixel below the gradient layer.
	 */
	private Color bottomColor;
	/**
	 * When true, paintIcon draws one pixel lower than the y it is given.
	 */
	private boolean shifted;
	private boolean gradient;

	public AbstractIcon() {
		super();
	}

	@Override
	public Paint getPaint() {
		// In gradient mode the color field decides what getPaint returns, so the temporary swap in
		// paintGradient changes it.
		if (gradient) {
			return color;
		} else {
			return super.getBasePaint();
		}
	}
	
	@Override
	public final void setColor(final Paint paint) {
		super.setColor(paint);
		// Any direct colour change leaves gradient mode; setColors goes through this too, so
		// gradient must be set again after it.
		gradient = false;
	}
	
	public boolean isGradient() {
		return gradient;
	}

	public void setGradient(final boolean gradient) {
		this.gradient = gradient;
	}

	public void setColors(final Color color, final Color edgeColor, final Color bottomColor, final boolean shifted) {
		setColor(color);
		// Stored after setColor so the color field also holds it for gradient painting.
		this.color = color;
		this.edgeColor = edgeColor;
		this.bottomColor = bottomColor;
		this.shifted = shifted;
	}

	public void setShifted(final boolean shifted) {
		this.shifted = shifted;
	}

	@Override
	public final void paintIcon(final Component c, final Graphics g, final int x, final int y) {
		int i = y;
		if (shifted) {
			i++;
		}
		// Painting on a copy keeps state changes away from the caller's Graphics; the copy is
		// disposed at the end.
		final Graphics2D g2D = (Graphics2D) g.create();
		final Object object = GraphicsState.save(g2D);
		if (gradient) {
			paintGradient(c, g2D, x, i);
		} else {
			paintIconContent(c, g2D, x, i);
		}
		GraphicsState.restore(g2D, object);
		g2D.dispose();
	}

	private void paintGradient(final Component c, final Graphics g, final int x, final int y) {
		final Graphics2D g2D = (Graphics2D) g.create();
		// The shape is rendered at the image origin so it can act as an alpha mask the size of the
		// icon.
		final BufferedImage renderImg = renderToImage(c, 0, 0);
		final BufferedImage gradientImg = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		final Graphics2D g2DGradientImg = gradientImg.createGraphics();
		// The gradient runs from color at the top to color scaled by 1.20 at the icon's bottom
		// row.
		g2DGradientImg.setPaint(new GradientPaint(0, 0, color, 0, getIconHeight(), ColorUtils.scale(color, 1.20)));
		g2DGradientImg.fillRect(0, 0, gradientImg.getWidth(), gradientImg.getHeight());
		// DstIn keeps gradient pixels only where the rendered shape has alpha, cutting the
		// gradient to the shape.
		g2DGradientImg.setComposite(AlphaComposite.DstIn);
		g2DGradientImg.drawImage(renderImg, 0, 0, null);
		final BufferedImage shadowImg = createShadow(renderImg);
		// SrcAtop draws the band only over pixels the shape already covers.
		g2DGradientImg.setComposite(AlphaComposite.SrcAtop);
		g2DGradientImg.drawImage(shadowImg, 0, 0, null);
		g2DGradientImg.dispose();
		final Color c2 = color;
		// While swapped, getPaint returns bottomColor, so this lower copy shows as a rim under the
		// gradient layer; the colour is put back right after.
		color = bottomColor;
		paintIconContent(c, g2D, x, y + 1);
		color = c2;
		g2D.drawImage(gradientImg, x, y, null);
		g2D.dispose();
	}

	private BufferedImage renderToImage(final Component c, final int x, final int y) {
		final BufferedImage img = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
		final Graphics2D g2D = img.createGraphics();
		paintIconContent(c, g2D, x, y);
		g2D.dispose();
		return img;
	}

	private BufferedImage createShadow(final Image img) {
		final int shadowOffset = 2;
		// The image is 2 rows taller so the shape can be cut out 2 pixels lower; a 16-pixel-high
		// icon gives 18 rows.
		final BufferedImage shadowImg = new BufferedImage(img.getWidth(null), img.getHeight(null) + shadowOffset,
				BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g2D = shadowImg.createGraphics();
		g2D.setColor(edgeColor);
		g2D.fillRect(0, 0, shadowImg.getWidth(), shadowImg.getHeight());
		// DstOut clears edgeColor wherever the shifted shape falls, leaving a band above the
		// shape's top.
		g2D.setComposite(AlphaComposite.DstOut);
		g2D.drawImage(img, 0, shadowOffset, null);
		g2D.dispose();

		// Rows 1 to height are kept, so the 18-row example is cut back to 16 rows, matching the
		// icon size.
		return createBlurKernel(1).filter(shadowImg, null).getSubimage(0, 1, shadowImg.getWidth(),
				shadowImg.getHeight() - shadowOffset);
	}

	/** Offset of the drawing in the box it was drawn in. */
	public int getOffsetX() {
		return 0;
	}

	public int getOffsetY() {
		return 0;
	}

	/** Size of the drawing itself. */
	public int getInnerWidth() {
		return getBaseWidth();
	}

	public int getInnerHeight() {
		return getBaseHeight();
	}

	/** Size of the box the drawing was drawn in. */
	public int getBaseWidth() {
		// Base size comes from getDefaultSize, so overriding that also changes the inner size.
		return getDefaultSize().width;
	}

	public int getBaseHeight() {
		return getDefaultSize().height;
	}

	/**
	 * Builds an r by r kernel whose weights each equal 1/(r*r), so they sum to 1; with r = 1 it is
	 * a single weight of 1.
	 */
	private static ConvolveOp createBlurKernel(final int r) {
		final float[] blurKernel = new float[r * r];
		final float v = 1f / (r * r);
		for (int i = 0; i < blurKernel.length; i++) {
			blurKernel[i] = v;
		}
		return new ConvolveOp(new Kernel(r, r, blurKernel));
	}

}
