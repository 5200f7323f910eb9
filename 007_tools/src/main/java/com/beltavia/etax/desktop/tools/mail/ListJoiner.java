package com.beltavia.etax.desktop.tools.mail;

import java.util.StringJoiner;

/**
 * Joins the non-blank entries of a list with a separator.
 */
final class ListJoiner {

	private ListJoiner() {
	}

	static String join(final String[] values, final String separator) {
		final StringJoiner joiner = new StringJoiner(separator);
		for (String value : values) {
			if (value != null && !value.isBlank()) {
				joiner.add(value.trim());
			}
		}
		return joiner.toString();
	}
}
