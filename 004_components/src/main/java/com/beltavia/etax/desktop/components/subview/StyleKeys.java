/*
 * Turns a template style key into a TextStyle, and returns the fallback when the key is blank or
 * unknown.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.fonts.TextStyle;

import org.apache.commons.lang3.StringUtils;

/**
 * Maps the style keys of the page templates to text styles.
 */
final class StyleKeys {

	private StyleKeys() {
	}

	static TextStyle toTextStyle(final String style, final TextStyle fallback) {
		if (StringUtils.isBlank(style)) {
			return fallback;
		}
		// Trims, upper-cases and swaps hyphens for underscores, so " primary-button " becomes
		// PRIMARY_BUTTON.
		String key = StringUtils.upperCase(style.trim()).replace('-', '_');
		for (TextStyle textStyle : TextStyle.values()) {
			if (textStyle.name().equals(key)) {
				return textStyle;
			}
		}
		return fallback;
	}
}
