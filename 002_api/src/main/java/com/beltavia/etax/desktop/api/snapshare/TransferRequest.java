/*
 * Snap.Share session as a plain bean: a request id, a server id and an expiry date, each set
 * through a setter. getId, which overrides the session interface, returns the request id, so both
 * ids are always the same value.
 */
package com.beltavia.etax.desktop.api.snapshare;

import java.util.Date;

public class TransferRequest implements SnapshareSession {
	/** Име на файла. */
	private String requestId;
	/** Референция за файла. */
	private String serverId;
	
	private Date expiresAt;
	
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public Date getExpiresAt() {
		return expiresAt;
	}
	public void setExpiresAt(Date expiresAt) {
		this.expiresAt = expiresAt;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	@Override
	public String getId() {
		return requestId;
	}
}
