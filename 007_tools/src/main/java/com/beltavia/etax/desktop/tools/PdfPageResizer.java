package com.beltavia.etax.desktop.tools;

import java.io.File;

/**
 * Turns the landscape pages of a PDF to portrait (see {@link PageRotator}).
 */
public class PdfPageResizer extends PageRotator {

	/**
	 * @return the file with portrait pages: a new file if a page had to be turned, else the input
	 */
	public File toPortrait(final File file) throws Exception {
		return rotatePages(file);
	}
}
