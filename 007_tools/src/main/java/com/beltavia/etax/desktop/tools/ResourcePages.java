package com.beltavia.etax.desktop.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Page numbers in resource names.
 */
public final class ResourcePages {

	private static final Pattern LAST_NUMBER = Pattern.compile("(\\d+)\\D*$");

	private ResourcePages() {
	}

	/**
	 * The page number a resource name ends with (e.g. {@code Seite3}, {@code page-3.html}), or -1.
	 */
	public static int getPageNumber(final String resourceName) {
		if (resourceName == null) {
			return -1;
		}
		final Matcher matcher = LAST_NUMBER.matcher(resourceName);
		return matcher.find() ? Integer.parseInt(matcher.group(1)) : -1;
	}
}
