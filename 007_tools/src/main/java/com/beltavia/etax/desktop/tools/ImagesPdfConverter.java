/*
 * Builds a PDF with one page per image: each page is landscape or portrait to match its image, and
 * the image is shrunk into a margin and centred. convert runs the static convertImagesToPdf, which
 * sizes each page and takes its factor from fitScale. When convertToPortrait is set, convert then
 * passes the output to PageRotator.
 */
package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.util.Matrix;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class ImagesPdfConverter
{
    private static final Logger logger = LoggerFactory.getLogger(ImagesPdfConverter.class.getName());

    private final boolean convertToPortrait;

    /**
     * @param convertToPortrait whether landscape pages are turned to portrait afterwards
     */
    public ImagesPdfConverter(final boolean convertToPortrait)
    {
        this.convertToPortrait = convertToPortrait;
    }

    /**
     * Writes the images to a PDF, one page each.
     */
    public void convert(final List<File> images, final File output) throws Exception
    {
        convertImagesToPdf(output, images);
        if (convertToPortrait)
        {
            final File rotated = new PageRotator().rotatePages(output);
            // Only a returned file other than output is copied over it; if output itself comes
            // back, it already holds the result.
            if (!rotated.equals(output))
            {
                java.nio.file.Files.copy(rotated.toPath(), output.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public static final void convertImagesToPdf(File output, List<File> images) throws IOException
    {        
        // Keeps up to 16777216 bytes (16 MiB) in memory and the rest in temporary files. The
        // finally block closes the document even when an image fails to load.
        PDDocument pdf = new PDDocument(MemoryUsageSetting.setupMixed(16777216L));
        try
        {
            // An empty list gives a document with no pages, which is still saved.
            for (File imageFile : images)
            {
                //create the image object
                PDImageXObject pdImage = PDImageXObject.createFromFile(imageFile.getPath(), pdf);
                int width = pdImage.getWidth();
                int height = pdImage.getHeight();
    
                //determine the page orientation
                boolean isLandscape = (width > height);
    
                //set the desired paper size
                final float D72I = 0.03937008F * 72f;
                float pageWidth;
                float pageHeigth;
                // Images wider than tall get a landscape page and all others, squares included,
                // portrait. With D72I about 2.8346, the sides are about 841.9 by 595.3 units, or
                // the reverse.
                if (isLandscape)
                {
                    pageWidth = 297f * D72I;
                    pageHeigth = 210f * D72I;
                }
                else
                {
                    pageWidth = 210f * D72I;
                    pageHeigth = 297f * D72I;
                }
    
                //create a page with the paper size
                PDPage page = new PDPage(new PDRectangle(pageWidth, pageHeigth));
    
                //determine the scale to fit the image on the page
                float scale = fitScale(pdImage, pageWidth, pageHeigth);
    
                // fitScale never exceeds 1, so images shrink but never grow; a 300 by 200 image
                // stays 300 by 200 units.
                float drawWidth = width * scale;
                float drawHeigth = height * scale;
    
                //center the image on the page
                float offsetX = (pageWidth - drawWidth) / 2;
                // Example: a 1000 by 2000 image on the portrait page scales by about 0.379 to
                // 378.9 by 757.7, giving offsets of about 108.2 and 42.1.
                float offsetY = (pageHeigth - drawHeigth) / 2;
    
                float startX = offsetX;
                float startY = offsetY;
                
                float endX = startX + drawWidth;
                float endY = startY + drawHeigth;
                
                // drawImage maps the image onto the unit square under the matrix, so these entries
                // must be the drawn size in page units.
                float scaleX = endX - startX;
                float scaleY = endY - startY;
                
    
                //draw image on page
                Matrix m = new Matrix(scaleX, 0, 0, scaleY, startX, startY);
                PDPageContentStream contentStream = new PDPageContentStream(pdf, page);
                contentStream.drawImage(pdImage, m);
                
                //save the page and close the stream
                contentStream.close();
                pdf.addPage(page);
            }
            //save the PDF file
            pdf.save(output);
        }
        finally
        {
            pdf.close();
        }
    }

    private static final float fitScale(PDImageXObject pdImage, float pageWidth, float pageHeigth)
    {
        //calculate margins (border side is 90% of page side)
        float minMargin = 0.1f * ((pageWidth > pageHeigth) ? pageWidth : pageHeigth);
        // The same margin, a tenth of the longer side, comes off both sides: 84.2 on the portrait
        // page, leaving 511.1 by 757.7.
        float pageAdjX = pageWidth - minMargin;
        float pageAdjY = pageHeigth - minMargin;
        
        //image side
        float imageX = pdImage.getWidth();
        float imageY = pdImage.getHeight();
        
        //scale needed for x and y
        float scaleX = 1f;
        float scaleY = 1f;
        
        if (imageX > pageAdjX)
        {
            scaleX = pageAdjX/imageX;
        }
        if (imageY > pageAdjY)
        {
            scaleY = pageAdjY/imageY;
        }
        
        // The smaller factor keeps the aspect ratio while fitting both sides. It stays 1 when the
        // image already fits.
        return (float) Math.min(scaleX, scaleY);
    }
}
