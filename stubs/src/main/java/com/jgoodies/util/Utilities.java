// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.util).
package com.jgoodies.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.Locale;
import java.util.Properties;

/**
 * Operating system flags and an extended view of the system properties.
 */
public final class Utilities {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	public static final boolean IS_OS_MAC = OS_NAME.startsWith("mac");

	public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("windows");

	private Utilities() {
	}

	/**
	 * Returns a copy of the system properties, extended by the runtime's memory, processors and screen.
	 */
	public static Properties getExtendedSystemProperties() {
		final Properties result = new Properties();
		result.putAll(System.getProperties());
		final Runtime runtime = Runtime.getRuntime();
		result.setProperty("runtime.availableProcessors", String.valueOf(runtime.availableProcessors()));
		result.setProperty("runtime.maxMemory", String.valueOf(runtime.maxMemory()));
		result.setProperty("runtime.totalMemory", String.valueOf(runtime.totalMemory()));
		result.setProperty("runtime.freeMemory", String.valueOf(runtime.freeMemory()));
		if (!GraphicsEnvironment.isHeadless()) {
			final Toolkit toolkit = Toolkit.getDefaultToolkit();
			result.setProperty("screen.size", toolkit.getScreenSize().width + "x" + toolkit.getScreenSize().height);
			result.setProperty("screen.resolution", String.valueOf(toolkit.getScreenResolution()));
		}
		return result;
	}
}
