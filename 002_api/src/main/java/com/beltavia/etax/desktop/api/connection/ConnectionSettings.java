/*
 * Connection parameters: host, port, user credentials, plus secure and enabled flags.
 */
package com.beltavia.etax.desktop.api.connection;

public interface ConnectionSettings {
	String getUserName();
	int getPort();
	String getHost();
	char[] getPassword();
	
	boolean isSecure();
	boolean isEnabled();
}
