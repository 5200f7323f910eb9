// Stand-in for the maker's PDF tools library (com.beltavia.pdf.tools.cleaner).
package com.beltavia.pdf.tools.cleaner;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

/**
 * Cleans a PDF for submission: drops scripts, open actions, form fields, annotations and embedded files and
 * writes the pages into a new file.
 */
public class PdfCleaner {

	private File source;

	private File result;

	public void load(final File file) {
		this.source = file;
	}

	public void clean() throws IOException {
		try (PDDocument document = PDDocument.load(source)) {
			document.getDocumentCatalog().setOpenAction(null);
			document.getDocumentCatalog().setActions(null);
			document.getDocumentCatalog().setAcroForm(null);
			document.getDocumentCatalog().setNames(null);
			for (final PDPage page : document.getPages()) {
				page.setAnnotations(null);
				page.setActions(null);
			}
			document.setAllSecurityToBeRemoved(true);
			result = File.createTempFile("cleaned_", ".pdf");
			result.deleteOnExit();
			document.save(result);
		}
	}

	public File getResult() {
		return result;
	}
}
