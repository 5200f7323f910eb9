/*
 * Read-only facts about the running build: version strings, build date, label and number.
 */
package com.beltavia.etax.desktop.api;

import java.util.Date;

/**
 * Version information of the running application
 */
public interface VersionInfo {

	String getVersion();
	
	Date getBuildDate();
	
	String getBuildLabel();
	
	String getDisplayVersion();
	
	int getBuildNumber();

	/**
	 * Defaults to the display version; implementations may return a longer form.
	 */
	default String getFullVersion() {
		return getDisplayVersion();
	}
}
