package com.beltavia.etax.desktop.tools.logging;

import org.slf4j.Logger;

/**
 * Logs environment properties in one aligned form.
 */
public final class LogHelper {

	private LogHelper() {
	}

	public static void logProperty(final Logger logger, final String name, final Object value) {
		logger.info(String.format("%-20s: %s", name, value));
	}
}
