// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

import java.util.Date;

/**
 * An open transfer request: the sender uploads files for it until it expires.
 */
public class TransferRequestBean {

	private final String requestId;

	private final Date expiresAt;

	public TransferRequestBean(final String requestId, final Date expiresAt) {
		this.requestId = requestId;
		this.expiresAt = expiresAt;
	}

	public String getRequestId() {
		return requestId;
	}

	public Date getExpiresAt() {
		return expiresAt;
	}
}
