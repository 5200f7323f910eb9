package com.beltavia.etax.desktop.api.request;

import java.io.File;

/**
 * Asks to copy a document stored with the declaration (its blob id is the key) into a file: a PDF dump under the
 * name its senders use.
 */
public class DownloadRequest extends PdfDumpRequest {

	public DownloadRequest(String key, File file) {
		super(key, file);
	}

	public String getKey() {
		return getDocument();
	}
}
