/*
 * Plain bean for one pending Snap.Share request of a declaration. Each of its five fields has a
 * setter, nothing validates them, and all start as null.
 */
package com.beltavia.etax.desktop.api.storage;

import java.util.Date;

/**
 * A pending Snap.Share upload request of a declaration.
 */
public class SnapshareRequestDto {

	private String requestId;

	private String destinationId;

	private String domainPath;

	private String scopeId;

	/**
	 * The Date is stored by reference, not copied, so changing the Date object after passing it in
	 * also changes this request's expiry.
	 */
	private Date validUntil;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(final String requestId) {
		this.requestId = requestId;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public void setDestinationId(final String destinationId) {
		this.destinationId = destinationId;
	}

	public String getDomainPath() {
		return domainPath;
	}

	public void setDomainPath(final String domainPath) {
		this.domainPath = domainPath;
	}

	public String getScopeId() {
		return scopeId;
	}

	public void setScopeId(final String scopeId) {
		this.scopeId = scopeId;
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public void setValidUntil(final Date validUntil) {
		this.validUntil = validUntil;
	}
}
