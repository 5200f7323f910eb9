/*
 * Builds a two-page PDF with landscape media boxes, runs it through PdfPageResizer.toPortrait and
 * checks each page's rotation in the output.
 */
package com.beltavia.etax.desktop.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A landscape page of an attachment is turned to portrait; a page that a rotation already shows upright stays so.
 */
class PdfPageResizerTest {

	@TempDir
	Path folder;

	@Test
	void landscapePageIsTurnedAndUprightPageKeepsItsRotation() throws Exception {
		// 842 by 595 points is wider than tall, a landscape page.
		final PDRectangle wide = new PDRectangle(842, 595);
		final File input = folder.resolve("beleg.pdf").toFile();
		try (PDDocument pdf = new PDDocument()) {
			pdf.addPage(new PDPage(wide));
			final PDPage upright = new PDPage(wide);
			// A 90-degree rotation already shows this page upright.
			upright.setRotation(90);
			pdf.addPage(upright);
			pdf.save(input);
		}

		final File output = new PdfPageResizer().toPortrait(input);

		try (PDDocument pdf = PDDocument.load(output)) {
			// The unrotated landscape page is expected to be turned by 270 degrees.
			assertEquals(270, pdf.getPage(0).getRotation());
			assertEquals(90, pdf.getPage(1).getRotation());
		}
	}
}
