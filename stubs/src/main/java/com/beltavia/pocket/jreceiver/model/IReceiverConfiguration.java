// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

import java.io.InputStream;

/**
 * The receiver's registration and credentials; the session saves what a new registration yields.
 */
public interface IReceiverConfiguration {

	/**
	 * @return where the relay lives: on this machine a folder (path or {@code file:} URL)
	 */
	String getServerId();

	/**
	 * @return the data to register a new receiver with, when there are no credentials yet
	 */
	RegisterReceiverBean getRegistrationData();

	String getUserId();

	String getUserPassword();

	InputStream loadKey();

	void saveUserId(String userId) throws Exception;

	void saveUserPassword(String userPassword) throws Exception;

	void saveKey(InputStream key) throws Exception;
}
