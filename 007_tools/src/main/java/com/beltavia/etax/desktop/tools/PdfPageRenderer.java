/*
 * Renders one page of a PDF to PNG bytes. Page index and dpi are set through the setters before
 * renderToPng is called. The page's longer media-box side is scaled to dpi pixels, so dpi acts as
 * a target pixel length rather than dots per inch. The document is loaded with temp-file buffering
 * and closed after rendering, and the PNG is encoded in memory.
 */
package com.beltavia.etax.desktop.tools;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfPageRenderer {
    private static final Logger log = LoggerFactory.getLogger(PdfPageRenderer.class.getName());

    /**
     * Target length in pixels of the page's longer side; 300 by default.
     */
    private int dpi = 300;

    /**
     * Zero-based page index. An index outside the document makes getPage throw.
     */
    private int pageIndex = 0;

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public byte[] renderToPng(File inputFile) throws IOException {
        try (PDDocument document = PDDocument.load(inputFile, MemoryUsageSetting.setupTempFileOnly())) {
            PDPage page = document.getPage(pageIndex);
            PDRectangle dim = page.getMediaBox();
            float scale = computeScale(dim);

            PDFRenderer renderer = new PDFRenderer(document);
            // Subsampling lets PDFBox decode large embedded images at reduced resolution, trading
            // detail for speed and memory.
            renderer.setSubsamplingAllowed(true);

            BufferedImage bim = renderer.renderImage(pageIndex, scale, ImageType.ARGB);

            try (ByteArrayOutputStream bao = new ByteArrayOutputStream()) {
                ImageIO.write(bim, "PNG", bao);
                byte[] ba = bao.toByteArray();
                return ba;
            }
        }
    }

    /**
     * Divides dpi by the longer side in points: an A4 portrait page of 595x842 at dpi 300 gives
     * 300/842 ≈ 0.356, producing about 212x300 pixels. Square pages use the height.
     */
    private float computeScale(PDRectangle dim) {
        float scale;
        float w = dim.getWidth();
        float h = dim.getHeight();
        if (w > h) {
           scale = (float) dpi / w;
        } else {
            scale = (float) dpi / h;
        }
        return scale;
    }

    /**
     * Manual check that renders the first page at default settings into a temporary PNG file.
     */
    public static void main(String[] args) {
        PdfPageRenderer pdfPageRenderer = new PdfPageRenderer();
        try {
            File inputFile = new File("C:/Users/demo/Documents/eTax SZ/Receipt-Primary.pdf");

            File png = Files.createTempFile("receipt-2020-1-", ".png").toFile();
            byte[] bytes = pdfPageRenderer.renderToPng(inputFile);
            FileWriterUtils.write(bytes, png);

            System.out.println("converted: " + png.getAbsolutePath());
        } catch (Exception e) {
            System.err.println("unexpected");
            e.printStackTrace();
        }
    }
}
