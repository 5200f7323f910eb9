/*
 * Keeps the application settings in a Properties object that is loaded from and saved to an XML
 * file. After each load or save, it copies the auto-update flag, the submission URL and the proxy
 * settings into the injected UserSettings. Values are read with defaults when a key is absent.
 * m_userSettings must be injected before load or save runs.
 */
package com.beltavia.etax.desktop.settings;

import com.beltavia.etax.desktop.api.proxy.IProxySettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SettingsManager {

	private static final Logger logger = LoggerFactory.getLogger(SettingsManager.class.getName());

	public static final String AUTOUPDATE_ENABLED_KEY = "autoupdate.enabled";

	public static final String SUBMISSION_URL_KEY = "submission.url";
		
	private File settingsDir;

	private Properties properties = new Properties();
	
	private ProxySettings proxySettings = new ProxySettings();
	
	@Autowired
	private UserSettings m_userSettings;

	private SettingsManager() {
		settingsDir = new File("notExistingPath");
	}
	
	public UserSettings getUserSettings() {
		return m_userSettings;
	}

	/**
	 * Clearing first makes keys missing from the file fall back to their defaults instead of
	 * keeping old values, and UserSettings is refreshed even when reading failed.
	 */
	public void load() {
		try {
			properties.clear();
			File propertyFile = getSettingsFile();
			if(propertyFile.exists()) {
				properties.loadFromXML(new FileInputStream(propertyFile));
			}
		}catch(Throwable t) {
			logger.warn("failed to load settings from settings.xml", t);
		}
		applyToUserSettings();
	}
	
	private void applyToUserSettings() {
		m_userSettings.setAutoUpdateEnabled(isAutoUpdateEnabled());
		m_userSettings.setSubmissionUrl(getSubmissionUrl());
		// Passes this same ProxySettings instance, so later changes to it are also seen through
		// UserSettings.
		m_userSettings.setProxySettings(proxySettings);
	}
	
	/**
	 * Writes only over a file that already exists; when there is none, nothing is written, but
	 * UserSettings is still refreshed.
	 */
	public void save() {
		try {
			File propertyFile = getSettingsFile();
			if(propertyFile.exists()) {
				properties.storeToXML(new FileOutputStream(propertyFile), null, "UTF-8");
			}
		} catch(Throwable t) {
			logger.warn("failed to save settings to settings.xml", t);
		}
		applyToUserSettings();
	}
	
	private File getSettingsFile() {
		return new File(settingsDir, SettingsFileNames.settingsFileName);
	}

	public boolean isAutoUpdateEnabled() {
		// An absent key yields true, while any stored text other than "true" in any case, such as
		// "yes", yields false.
		return Boolean.parseBoolean(properties.getProperty(AUTOUPDATE_ENABLED_KEY, Boolean.TRUE.toString()));
	}

	public void setAutoUpdateEnabled(boolean enabled) {
		properties.setProperty(AUTOUPDATE_ENABLED_KEY, Boolean.toString(enabled));
	}
	
	private String getSubmissionUrl() {
		return properties.getProperty(SUBMISSION_URL_KEY, "");
	}

	public void setSubmissionUrl(String subUrl) {
		properties.setProperty(SUBMISSION_URL_KEY, subUrl);
	}
	
	public IProxySettings getProxySettings() {
		return this.proxySettings;
	}
	
}
