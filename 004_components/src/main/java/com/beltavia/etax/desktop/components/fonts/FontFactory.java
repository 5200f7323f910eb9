/*
 * Registers the bundled Roboto TrueType files with the local graphics environment once, when the
 * class is first loaded. It then builds Font objects that refer to those families by name. getFont
 * maps each TextStyle to a family, style and point size, while useRobotoFont swaps only the family
 * of a component's current font. Lookups are by family name, so a style renders in Roboto only if
 * registration succeeded; otherwise the Font constructor substitutes its default logical font.
 */
package com.beltavia.etax.desktop.components.fonts;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FontFactory {
	/**
	 * Declared above the static block so it is already set if registerFonts logs during class
	 * initialization.
	 */
	private static final Logger logger = LoggerFactory.getLogger(FontFactory.class);

	static {
		// Runs once per class loading. The file-name constants below are compile-time constants,
		// so they are usable here although they are declared later.
		registerFonts();
	}

	/**
	 * Family names as the registered fonts report them. getFont passes these strings, not the file
	 * names, to the Font constructor.
	 */
	public static final String ROBOTO = "Roboto";
	public static final String ROBOTO_MEDIUM = "Roboto Medium";
	public static final String ROBOTO_LIGHT = "Roboto Light";
	public static final String REGULAR_FILE = "Roboto-Regular.ttf";
	public static final String MEDIUM_FILE = "Roboto-Medium.ttf";
	public static final String BOLD_FILE = "Roboto-Bold.ttf";
	public static final String ITALIC_FILE = "Roboto-Italic.ttf";
	public static final String MEDIUM_ITALIC_FILE = "Roboto-MediumItalic.ttf";
	public static final String BOLD_ITALIC_FILE = "Roboto-BoldItalic.ttf";
	public static final String LIGHT_FILE = "Roboto-Light.ttf";

	public static void registerFonts() {
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// All seven registrations share one try, so the first failing file stops the rest from
		// being registered and only a warning is logged.
		try {
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(REGULAR_FILE)));
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(MEDIUM_FILE)));
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(BOLD_FILE)));
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(ITALIC_FILE)));
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(MEDIUM_ITALIC_FILE)));
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(BOLD_ITALIC_FILE)));
			graphicsEnvironment.registerFont(Font.createFont(Font.TRUETYPE_FONT, openFontResource(LIGHT_FILE)));
		} catch (FontFormatException e) {
			logger.warn("Unexpected. Wrong font format.", e);
		} catch (IOException e) {
			logger.warn("Unexpected. Unable to read font.", e);
		}
	}

	private static InputStream openFontResource(String fileName) {
		// The leading slash makes the path absolute on the classpath rather than relative to this
		// class's package. A missing file yields null.
		String path = "/com/beltavia/etax/desktop/components/fonts/" + fileName;
		return FontFactory.class.getResourceAsStream(path);
	}

	public static Font getFont(TextStyle textStyle) {
		if (textStyle == null) {
			return new Font(ROBOTO, Font.PLAIN, 16);
		}

		switch (textStyle) {
		case TITLE:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 24);
		case SUBTITLE:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 22);
		case HEADING:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 20);
		case SUBHEADING:
			return new Font(ROBOTO, Font.PLAIN, 16);
		case BOLD:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 16);
		case SMALL:
			return new Font(ROBOTO, Font.PLAIN, 14);
		case TINY:
			return new Font(ROBOTO, Font.PLAIN, 10);
		case BIG:
			return new Font(ROBOTO, Font.PLAIN, 26);
		case DEFAULT:
			return new Font(ROBOTO, Font.PLAIN, 16);
		case HEADING_NUMBER:
			return new Font(ROBOTO_LIGHT, Font.PLAIN, 26);
		case HEADING_DEFAULT:
			return new Font(ROBOTO_LIGHT, Font.PLAIN, 16);
		case HEADING_TINY:
			return new Font(ROBOTO_LIGHT, Font.PLAIN, 10);
		case HEADING_COUNTER:
			// The constructor only takes an integer size, so the font is built at 10 and derived
			// to 10.5 points.
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 10).deriveFont(10.5f);

		case PRIMARY_BUTTON:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 16);
		case REGULAR_BUTTON:
			return new Font(ROBOTO, Font.PLAIN, 16);
		case LINK:
			return new Font(ROBOTO, Font.PLAIN, 12);
		case LINK_BOLD:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 12);

			// input widgets
		case INPUT_WIDGET_LABEL:
			return new Font(ROBOTO, Font.PLAIN, 14);
		case INPUT_WIDGET_LABEL_BOLD:
			// Unlike the other entries, this asks for the bold style of the regular family instead
			// of the Medium family.
			return new Font(ROBOTO, Font.BOLD, 14);
		case INPUT_WIDGET_LABEL_MEDIUM:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 14);

			// collapsible pane
		case COLLAPSIBLE_PANE_FOOTER:
			return new Font(ROBOTO_MEDIUM, Font.PLAIN, 16);

		case THUMBNAIL_TEXT:
			return new Font(ROBOTO_LIGHT, Font.PLAIN, 14);
		case THUMBNAIL_STATUS_TEXT:
			return new Font(ROBOTO_LIGHT, Font.PLAIN, 12);

		}
		// Reached by any TextStyle constant without a case above, giving the same Roboto 16 plain
		// font as DEFAULT and a null style.
		return new Font(ROBOTO, Font.PLAIN, 16);
	}

	/**
	 * Replaces only the family: a component with a bold 12-point font ends up with Roboto bold 12.
	 */
	public static void useRobotoFont(Component component) {
		Font font = component.getFont();
		// A component without its own font borrows the style and size of a fresh JLabel's default
		// font.
		if (font == null) {
			font = new JLabel().getFont();
		}
		int style = font.getStyle();
		int size = font.getSize();

		component.setFont(new Font(ROBOTO, style, size));
	}

	/**
	 * Diagnostic entry point that registers the fonts and prints every family name, to check that
	 * names such as "Roboto Medium" match the constants.
	 */
	public static void main(String[] args) {
		registerFonts();

		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int i = 0; i < fonts.length; i++) {
			System.out.println(fonts[i]);
		}
	}

}
