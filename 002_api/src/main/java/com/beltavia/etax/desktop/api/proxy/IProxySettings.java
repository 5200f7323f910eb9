package com.beltavia.etax.desktop.api.proxy;

/**
 * The proxy settings as the user edits and stores them.
 */
public interface IProxySettings extends ProxySettings {

	boolean isEnabled();

	String getUser();

	@Override
	default boolean isProxyEnabled() {
		return isEnabled();
	}

	@Override
	default String getUsername() {
		return getUser();
	}
}
