package com.beltavia.etax.desktop.tools;

import java.awt.Color;

/**
 * Colour helpers: lighter/darker shades, transparency and CSS notation.
 */
public final class ColorUtils {

	private ColorUtils() {
	}

	/**
	 * Multiplies the red, green and blue parts by a factor (&lt; 1 darker, &gt; 1 lighter), keeping the alpha.
	 */
	public static Color scale(final Color color, final double factor) {
		return new Color(clamp(color.getRed() * factor), clamp(color.getGreen() * factor),
				clamp(color.getBlue() * factor), color.getAlpha());
	}

	/**
	 * Shades a colour towards black: a fraction of 1 keeps it, 0 gives black.
	 */
	public static Color shade(final Color color, final double fraction) {
		return scale(color, Math.max(0, Math.min(1, fraction)));
	}

	/**
	 * Derives a transparent variant of a colour with the given opacity (0 = invisible, 1 = opaque).
	 */
	public static Color derive(final Color color, final double opacity) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), clamp(255 * opacity));
	}

	/**
	 * Returns the colour as {@code #rrggbb}.
	 */
	public static String toHex(final Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Returns the colour in CSS notation {@code rgb(r, g, b)}.
	 */
	public static String toCssColor(final Color color) {
		return "rgb(" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + ")";
	}

	private static int clamp(final double value) {
		return (int) Math.round(Math.max(0, Math.min(255, value)));
	}
}
