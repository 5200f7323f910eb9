package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Reads streams and writes bytes to files.
 */
public final class FileWriterUtils {

	private FileWriterUtils() {
	}

	/**
	 * Reads a stream to its end.
	 */
	public static byte[] readAll(final InputStream in) throws IOException {
		return in.readAllBytes();
	}

	/**
	 * Writes bytes to a file, replacing its content.
	 */
	public static void write(final byte[] data, final File file) throws IOException {
		Files.write(file.toPath(), data);
	}
}
