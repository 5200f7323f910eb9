package com.beltavia.etax.desktop.app.np.sz;

import java.util.Date;

/**
 * Provides information about the current build.
 *
 */
public interface BuildInfo {
	/** Value matches the version */
	public static final String VERSION = "0.2.0"; 

	/** No build number */
	public static final int NO_BUILD_NUMBER = -1; 

	/** The date of this build */
	public static final Date BUILD_DATE = new Date(1661765365746l); 

	/** The human readable text version of the build date */
	public static final String BUILD_DATE_TEXT = "29.08.2022 11:29"; 
}
