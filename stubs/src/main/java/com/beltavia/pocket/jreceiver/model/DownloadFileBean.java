// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

/**
 * A file that was uploaded for a Snap.Share request and waits to be downloaded.
 */
public class DownloadFileBean {

	private String requestId;

	private String transferId;

	private String mimeType;

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(final String requestId) {
		this.requestId = requestId;
	}

	public String getTransferId() {
		return transferId;
	}

	public void setTransferId(final String transferId) {
		this.transferId = transferId;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(final String mimeType) {
		this.mimeType = mimeType;
	}
}
