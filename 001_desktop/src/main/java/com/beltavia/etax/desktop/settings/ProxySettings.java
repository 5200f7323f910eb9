/*
 * Holds the proxy options (on/off, host, port, authentication, user, password) and copies them to
 * and from a java.util.prefs.Preferences node under fixed keys. load fills the fields through the
 * setters and save reads them back through the getters, then flushes the node, so both work on the
 * same in-memory state that other code reads through IProxySettings. The password is only ever
 * stored in encoded form, passed through PasswordCodec with a single shared key.
 */
package com.beltavia.etax.desktop.settings;

import com.beltavia.etax.desktop.api.proxy.IProxySettings;
import com.beltavia.etax.desktop.tools.PasswordCodec;

import java.util.prefs.Preferences;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProxySettings implements IProxySettings {
	private static final Logger logger = LoggerFactory.getLogger(ProxySettings.class);
	
	/**
	 * The same key goes to encode in save and to decode in load, so both must keep using this one
	 * array.
	 */
	private static final char[] passwordKey = new char[] {'p','l','a','c','e','h','o','l','d','e','r'};
	
	private static final String PROXY_ENABLED_KEY = "proxy.enabled";
	private static final String PROXY_HOST_KEY = "proxy.host";
	private static final String PROXY_PORT_KEY = "proxy.port";
	private static final String PROXY_AUTH_ENABLED_KEY = "proxy.authentication.enabled";
	private static final String PROXY_USER_KEY = "proxy.user";
	private static final String PROXY_PASSWORD_KEY = "proxy.password";
	
	private boolean enabled;
	private String host;
	private int port;
	private boolean authenticationEnabled;
	private String user;
	private char[] password;
	
	public ProxySettings() {
	}
	
	/**
	 * Missing keys fall back to defaults: disabled, empty host, port 8080, no authentication,
	 * empty user, and the decode of an empty string. Any failure is logged and swallowed, so
	 * setters already called keep their new values and the rest keep their old ones.
	 */
	public void load(Preferences prefs) {
		try {
			setEnabled(prefs.getBoolean(PROXY_ENABLED_KEY, false));
			setHost(prefs.get(PROXY_HOST_KEY, ""));
			setPort(prefs.getInt(PROXY_PORT_KEY, 8080));
			setAuthenticationEnabled(prefs.getBoolean(PROXY_AUTH_ENABLED_KEY, false));
			setUser(prefs.get(PROXY_USER_KEY, ""));
			setPassword(PasswordCodec.decode(prefs.get(PROXY_PASSWORD_KEY,""), passwordKey).toCharArray());
		} catch(Throwable e) {
			logger.warn("failed to load settings from registry", e);
		}
	}
	
	public void save(Preferences prefs) {
		try {
			prefs.putBoolean(PROXY_ENABLED_KEY, isEnabled());
			prefs.put(PROXY_HOST_KEY, getHost());
			prefs.putInt(PROXY_PORT_KEY, getPort());
			prefs.putBoolean(PROXY_AUTH_ENABLED_KEY, isAuthenticationEnabled());
			prefs.put(PROXY_USER_KEY, getUser());
			prefs.put(PROXY_PASSWORD_KEY, PasswordCodec.encode(new String(getPassword()), passwordKey));
			// flush pushes the puts to the backing store now, and an error here is logged like the
			// others.
			prefs.flush();
		} catch(Throwable e) {
			logger.warn("failed to save settings to registry", e);
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public boolean isAuthenticationEnabled() {
		return authenticationEnabled;
	}
	public void setAuthenticationEnabled(boolean authenticationEnabled) {
		this.authenticationEnabled = authenticationEnabled;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public char[] getPassword() {
		return password;
	}
	public void setPassword(char[] password) {
		this.password = password;
	}
	

}
