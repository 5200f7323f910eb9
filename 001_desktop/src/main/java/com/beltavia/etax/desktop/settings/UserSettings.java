/*
 * Plain holder for the auto-update flag, the submission URL and the proxy settings, exposed
 * through IUserSettings. As a Spring component it is injected into SettingsManager, which fills it
 * after every load and save. Until then, the URL and proxy settings are null and auto-update is
 * false.
 */
package com.beltavia.etax.desktop.settings;

import com.beltavia.etax.desktop.api.proxy.IProxySettings;
import com.beltavia.etax.desktop.api.user.IUserSettings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class UserSettings implements IUserSettings
{
    private static final Logger logger = LoggerFactory.getLogger(UserSettings.class.getName());

    private boolean autoUpdateEnabled;
    private String submissionUrl;
    /**
     * Refers to the object passed in, which SettingsManager shares with its own ProxySettings.
     */
    private IProxySettings proxySettings;

    public UserSettings() {
        super();
    }

    public String getSubmissionUrl() {
        return submissionUrl;
    }

    public void setSubmissionUrl(String submissionUrl) {
        this.submissionUrl = submissionUrl;
    }

    public boolean isAutoUpdateEnabled() {
        return autoUpdateEnabled;
    }

    public void setAutoUpdateEnabled(boolean autoUpdateEnabled) {
        this.autoUpdateEnabled = autoUpdateEnabled;
    }

    public IProxySettings getProxySettings() {
        return proxySettings;
    }

    public void setProxySettings(IProxySettings proxySettings) {
        this.proxySettings = proxySettings;
    }
    
}
