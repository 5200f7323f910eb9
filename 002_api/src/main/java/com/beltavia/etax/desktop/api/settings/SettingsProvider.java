package com.beltavia.etax.desktop.api.settings;

import com.beltavia.etax.desktop.api.connection.ConnectionSettings;

public interface SettingsProvider {
	String getName();
	
	boolean isEnabled();
	
	ConnectionSettings getSettings();
}
