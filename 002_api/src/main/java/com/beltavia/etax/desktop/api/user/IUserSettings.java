/*
 * Exposes only getters, so settings are read through it, never changed.
 */
package com.beltavia.etax.desktop.api.user;

import com.beltavia.etax.desktop.api.proxy.IProxySettings;

public interface IUserSettings {
	String getSubmissionUrl();
	
	boolean isAutoUpdateEnabled();
	
	IProxySettings getProxySettings();
}
