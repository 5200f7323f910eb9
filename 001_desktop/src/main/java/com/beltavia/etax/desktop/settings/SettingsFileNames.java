/*
 * Settings file names; SettingsManager reads the mutable settingsFileName again on each use.
 */
package com.beltavia.etax.desktop.settings;

public class SettingsFileNames {
	public static final String CUSTOM_SETTINGS_FILE_NAME = "custom.settings";
	public static String settingsFileName = "settings.xml";
}
