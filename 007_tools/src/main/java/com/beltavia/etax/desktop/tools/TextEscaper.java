package com.beltavia.etax.desktop.tools;

/**
 * Escapes plain text for display in HTML.
 */
public final class TextEscaper {

	private TextEscaper() {
	}

	/**
	 * Escapes the HTML special characters of a text and turns its line breaks into {@code <br>}.
	 */
	public static String escape(final String text) {
		if (text == null) {
			return "";
		}
		final StringBuilder result = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			switch (c) {
				case '&':
					result.append("&amp;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '"':
					result.append("&quot;");
					break;
				case '\n':
					result.append("<br>");
					break;
				case '\r':
					break;
				default:
					result.append(c);
			}
		}
		return result.toString();
	}
}
