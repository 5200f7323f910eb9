// Stand-in for the commercial JGoodies Swing Suite (com.jgoodies.swing.application).
package com.jgoodies.swing.application;

/**
 * The application menu of macOS.
 */
public final class OSXApplicationMenu {

	private OSXApplicationMenu() {
	}

	/**
	 * Sets the name shown in the "About" entry of the macOS application menu.
	 */
	public static void setAboutName(final String aboutName) {
		System.setProperty("com.apple.mrj.application.apple.menu.about.name", aboutName);
		System.setProperty("apple.awt.application.name", aboutName);
	}
}
