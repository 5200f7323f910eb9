package com.beltavia.etax.desktop.tools;

/**
 * Turns Markdown into HTML (see {@link MarkdownRenderer}).
 */
public class MarkdownUtils extends MarkdownRenderer {

	public static String toHtml(final String markdown) {
		return renderMarkdown(markdown);
	}
}
