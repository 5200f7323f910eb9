package com.beltavia.etax.desktop.tools;

/**
 * Prepares HTML fragments for the HTML renderer of Swing.
 */
public final class HtmlUtils {

	private HtmlUtils() {
	}

	/**
	 * Returns the content of an HTML text without {@code html}/{@code head}/{@code body} wrappers, with XHTML
	 * empty tags ({@code <br/>}) in HTML form and line breaks as blanks; {@code null} gives an empty text.
	 */
	public static String normalize(final String html) {
		if (html == null) {
			return "";
		}
		return html
				.replaceAll("(?is)<head>.*?</head>", "")
				.replaceAll("(?i)</?(html|body)[^>]*>", "")
				.replaceAll("(?i)<(br|hr)\\s*/>", "<$1>")
				.replaceAll("\\s*[\\r\\n]+\\s*", " ")
				.trim();
	}
}
