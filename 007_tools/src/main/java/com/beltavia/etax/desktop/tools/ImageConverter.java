package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

/**
 * Turns an image file (JPEG, PNG, GIF, BMP, TIFF) into a PDF document.
 */
public class ImageConverter extends ImagesPdfConverter {

	public ImageConverter(final boolean convertToPortrait) {
		super(convertToPortrait);
	}

	/**
	 * Whether a file name names an image that can be converted.
	 */
	public static boolean isSupportedImage(final String fileName) {
		return fileName != null
				&& fileName.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|tiff?)$");
	}

	/**
	 * A new PDF file, in a temporary folder, named like the image.
	 */
	public File createTargetFile(final File image) throws IOException {
		final File folder = Files.createTempDirectory("imageConverter").toFile();
		folder.deleteOnExit();
		final String name = image.getName().replaceFirst("\\.[^.]*$", "") + ".pdf";
		final File target = new File(folder, name);
		target.deleteOnExit();
		return target;
	}
}
