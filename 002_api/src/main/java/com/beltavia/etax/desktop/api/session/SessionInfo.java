package com.beltavia.etax.desktop.api.session;

import java.util.Date;

/**
 * A Snap.Share session: its id, the relay server it lives on and when it expires.
 */
public interface SessionInfo {

	String getId();

	String getServerId();

	/**
	 * The moment the session ends, as an absolute point in time.
	 */
	Date getExpiresAt();
}
