package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stream helpers.
 */
public final class StreamUtils {

	private StreamUtils() {
	}

	/**
	 * Writes a stream to a file (replacing it) and closes the stream.
	 */
	public static void copyStreamToFile(final InputStream in, final File file) throws IOException {
		try (InputStream source = in) {
			Files.copy(source, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * Reads a stream to its end and discards what it read.
	 */
	public static long drain(final InputStream in) throws IOException {
		final byte[] buffer = new byte[8192];
		long total = 0;
		int read;
		while ((read = in.read(buffer)) != -1) {
			total += read;
		}
		return total;
	}

	/**
	 * Writes a string to a file in the given encoding.
	 */
	public static void writeStringToFile(final String text, final File file, final String encoding) throws IOException {
		Files.write(file.toPath(), text.getBytes(Charset.forName(encoding)));
	}
}
