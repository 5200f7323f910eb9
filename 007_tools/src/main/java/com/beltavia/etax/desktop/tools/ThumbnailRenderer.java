package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;

/**
 * Renders the first page of a PDF as a PNG thumbnail (see {@link PdfPageRenderer}).
 */
public class ThumbnailRenderer extends PdfPageRenderer {

	public byte[] render(final File file) throws IOException {
		return renderToPng(file);
	}
}
