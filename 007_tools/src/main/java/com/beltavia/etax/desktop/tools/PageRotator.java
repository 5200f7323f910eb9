/*
 * Puts landscape PDF pages into portrait orientation by comparing each page's media box with its
 * rotation flag and adjusting the flag. The document is loaded with temp-file buffering. Only when
 * at least one page changed is it saved to a new temporary file. Otherwise the input file itself
 * is returned, so callers cannot assume they received a new file.
 */
package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageRotator {
    private static final Logger log = LoggerFactory.getLogger(PageRotator.class.getName());

    /**
     * Setzt pdf-Seiten im Querformat ins Hochformat.
     */
    public File rotatePages(File inputFile) throws Exception {
        try (PDDocument document = PDDocument.load(inputFile, MemoryUsageSetting.setupTempFileOnly())) {
            boolean wasUpdated = false;
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                PDPage pdPage = document.getPage(i);

                PDRectangle mediaBox = pdPage.getMediaBox();
                int rotation = pdPage.getRotation();
                // A wide media box without a quarter turn gets 270, e.g. 842x595 at rotation 0
                // becomes 270. Rotation 180 on a wide page also counts as not turned.
                if (mediaBox.getWidth() > mediaBox.getHeight() && !(rotation == 90 || rotation == 270)) {
                    pdPage.setRotation(270);
                    wasUpdated = true;
                } else if (mediaBox.getWidth() <= mediaBox.getHeight() && (rotation == 90 || rotation == 270)) {
                    // A portrait box already turned by 90 or 270 is reset to 0. Portrait pages at
                    // 0 or 180 are left alone.
                    pdPage.setRotation(0);
                    wasUpdated = true;
                }
            }

            if (wasUpdated) {
                File file = createTempCopy(inputFile);
                document.save(file);
                return file;
            } else {
                return inputFile;
            }
        }
    }

    /**
     * Each call makes a new temp directory, so the copy keeps the input's file name without
     * colliding. Only a path is created here; document.save writes the content.
     */
    private File createTempCopy(File inputFile) throws Exception {
        File tmpDir = Files.createTempDirectory("pageRotator").toFile();
        tmpDir.deleteOnExit();

        File tmpCopy = new File(tmpDir, inputFile.getName());
        tmpCopy.deleteOnExit();
        return tmpCopy;
    }

    public static void main(String[] args) {
        PageRotator pageRotator = new PageRotator();
        try {
            File file = new File("D:/eSteuerauszug/testf\u00e4lle/230-432315_19_freigegeben_20191120.pdf");
            File outputFile = pageRotator.rotatePages(file);
            log.info("converted: " + outputFile.getAbsolutePath());
            FileOpener.open(outputFile);
        } catch (Exception e) {
            log.warn("unexpected", e);
        }
    }
}
