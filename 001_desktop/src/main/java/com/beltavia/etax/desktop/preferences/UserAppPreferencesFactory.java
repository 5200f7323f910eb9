/*
 * Supplies a per-user java.util.prefs Preferences node to Spring, placed at com/riag/ followed by
 * the lowercased application.name property value. Spring calls getObject, which delegates to
 * createPreferences to build the node path, and because isSingleton is true the container keeps
 * that one node for all injection points.
 */
package com.beltavia.etax.desktop.preferences;

import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class UserAppPreferencesFactory implements FactoryBean<Preferences> {

	private static final Logger LOG = LoggerFactory.getLogger(UserAppPreferencesFactory.class.getName());

	@Value("${application.name}")
	private String applicationNodeName;

	public Preferences createPreferences() throws Exception {
		// determine user specific preferences
		String lowerAppName = StringUtils.lowerCase(applicationNodeName);
		// Preferences.node creates any missing node on the path, so the first run for a user sets
		// up the whole chain.
		return Preferences.userRoot().node("com").node("riag").node(lowerAppName);
	}

	@Override
	public Class<?> getObjectType() {
		return Preferences.class;
	}

	@Override
	public boolean isSingleton() {
		// Returning true lets Spring call getObject once and reuse the result.
		return true;
	}

	@Override
	public Preferences getObject() throws Exception {
		return createPreferences();
	}
}
