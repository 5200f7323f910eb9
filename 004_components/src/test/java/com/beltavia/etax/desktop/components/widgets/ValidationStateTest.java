/*
 * Checks that a RoundedDecimalField's error state overrides its warning state, both in the text
 * colour and in the colour RoundedFocusBorder draws. It also checks that clearing both restores
 * the normal input text colour.
 */
package com.beltavia.etax.desktop.components.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ValidationStateTest {

	/** Whether the border line is drawn in the colour at the middle of its top edge (on a transparent image, up to the rounding of its edge). */
	private static boolean borderDrawnIn(final RoundedDecimalField field, final Color colour) {
		BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		new RoundedFocusBorder().paintBorder(field, g, 0, 0, 100, 30);
		g.dispose();
		// Only the top six rows of the middle column are scanned. A pixel counts if it is not
		// fully transparent and its red, green and blue differ from the colour by less than 12 in
		// sum, which lets antialiased edge pixels match.
		for (int y = 0; y < 6; y++) {
			Color pixel = new Color(image.getRGB(50, y), true);
			if (pixel.getAlpha() > 0 && Math.abs(pixel.getRed() - colour.getRed()) + Math.abs(pixel.getGreen() - colour.getGreen())
					+ Math.abs(pixel.getBlue() - colour.getBlue()) < 12) {
				return true;
			}
		}
		return false;
	}

	@Test
	void errorOutranksWarningInTextAndBorder() {
		ColorPalette palette = ColorPalette.getInstance();
		RoundedDecimalField field = new RoundedDecimalField();

		// A warning alone makes updateSpacerVisibility return true and leaves hasError false.
		field.setWarning(true);
		assertTrue(field.updateSpacerVisibility());
		assertFalse(field.hasError());
		assertEquals(palette.getColor(ColorRole.WARNING), field.getForeground());
		assertTrue(borderDrawnIn(field, palette.getColor(ColorRole.WARNING)));

		// The warning is still set here, so the error colour showing proves that error takes
		// precedence.
		field.setError(true);
		assertEquals(palette.getColor(ColorRole.ERROR), field.getForeground());
		assertTrue(borderDrawnIn(field, palette.getColor(ColorRole.ERROR)));

		field.setError(false);
		field.setWarning(false);
		assertEquals(palette.getColor(ColorRole.INPUT_TEXT), field.getForeground());
	}
}
