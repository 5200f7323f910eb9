// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

/** Selects anchors: by id, active and/or inactive ones. */
public class AnchorFilter {

	private String anchorId;
	private boolean fetchActive = true;
	private boolean fetchInactive;

	public String getAnchorId() {
		return anchorId;
	}

	public void setAnchorId(final String anchorId) {
		this.anchorId = anchorId;
	}

	public boolean isFetchActive() {
		return fetchActive;
	}

	public void setFetchActive(final boolean fetchActive) {
		this.fetchActive = fetchActive;
	}

	public boolean isFetchInactive() {
		return fetchInactive;
	}

	public void setFetchInactive(final boolean fetchInactive) {
		this.fetchInactive = fetchInactive;
	}
}
