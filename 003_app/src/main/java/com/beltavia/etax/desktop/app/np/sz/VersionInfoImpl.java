/*
 * Provides the application version by reading it once at startup from the install4j registry entry
 * for the working directory. If that lookup fails, the version is "DEV". The build date and label
 * are null, the build number is 0, and the display version equals the version.
 */
package com.beltavia.etax.desktop.app.np.sz;

import com.install4j.api.ApplicationRegistry;
import com.beltavia.etax.desktop.api.VersionInfo;

import java.io.File;
import java.util.Date;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class VersionInfoImpl implements VersionInfo {
    private static final Logger log = LoggerFactory.getLogger(VersionInfoImpl.class.getName());

    private String version;

    /**
     * Runs once after construction, so beans that receive this one by injection already see the
     * loaded version.
     */
    @PostConstruct
    public void loadVersionInfo() {
        File applicationDirectory = new File(".").getAbsoluteFile();
        try {
            ApplicationRegistry.ApplicationInfo applicationInfo = ApplicationRegistry.getApplicationInfoByDir(applicationDirectory);
            log.info("Application info: {}", applicationInfo);
            // Any exception here, including one raised by a missing registry entry, is caught
            // below.
            version = applicationInfo.getVersion();
        } catch (Exception e) {
            // We have no version info, so we just assume we are in DEV
            version = "DEV";
        }

    }

    @Override
    public String getVersion() {
        return version;
    }

    /**
     * No build date is tracked, so callers must handle null.
     */
    public Date getBuildDate() {
        return null;
    }

    public String getBuildLabel() {
        return null;
    }

    public String getDisplayVersion() {
        return version;
    }

    public int getBuildNumber() {
        return 0;
    }
}
