package com.beltavia.etax.desktop.api.request;

import java.io.File;

/**
 * Asks to write a PDF document stored with the declaration into a file and open it.
 */
public class PdfDumpRequest implements PageRequest {

	private final String document;

	private final File file;

	public PdfDumpRequest(final String document, final File file) {
		this.document = document;
		this.file = file;
	}

	public String getDocument() {
		return document;
	}

	public File getFile() {
		return file;
	}
}
