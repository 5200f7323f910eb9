package com.beltavia.etax.desktop.app;

import com.beltavia.etax.desktop.tools.AppBootstrap;

/**
 * Settings of the Swing user interface, made before the first window opens.
 */
public class ApplicationSettings {

	/**
	 * Sets the look and feel and the UI defaults.
	 */
	public static void initialize() {
		AppBootstrap.initialize();
	}

	/**
	 * Sets the program's name where the platform shows it (the macOS application menu).
	 */
	public static void setApplicationName(final String applicationName) {
		AppBootstrap.setMacAboutName(applicationName);
	}
}
