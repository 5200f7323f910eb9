package com.beltavia.etax.desktop.api.proxy;

/**
 * The proxy through which the program reaches the internet.
 */
public interface ProxySettings {

	boolean isProxyEnabled();

	String getHost();

	int getPort();

	boolean isAuthenticationEnabled();

	String getUsername();

	char[] getPassword();
}
