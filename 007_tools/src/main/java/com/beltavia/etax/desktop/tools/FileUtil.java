/*
 * Reads and writes whole files through java.nio.file.Files, decoding and encoding text with the
 * charset the caller names. Every write and copy first creates the target's missing parent
 * folders, then replaces any existing content. Reads hold the whole file in memory.
 */
package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes files.
 */
public class FileUtil {

	protected FileUtil() {
	}

	/**
	 * An unknown encoding name makes Charset.forName throw an unchecked exception, not an
	 * IOException.
	 */
	public static String readFile(final File file, final String encoding) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), Charset.forName(encoding));
	}

	public static byte[] readAllBytes(final File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	public static void writeFile(final String text, final File file, final String encoding) throws IOException {
		createParent(file);
		Files.write(file.toPath(), text.getBytes(Charset.forName(encoding)));
	}

	public static void writeString(final String text, final File file, final String encoding) throws IOException {
		writeFile(text, file, encoding);
	}

	public static void writeToFile(final byte[] content, final File file) throws IOException {
		createParent(file);
		Files.write(file.toPath(), content);
	}

	public static void writeToFile(final InputStream content, final File file) throws IOException {
		copyToFile(content, file);
	}

	/**
	 * Writes a stream to a file (replacing it); the stream stays open.
	 */
	public static void copyToFile(final InputStream in, final File file) throws IOException {
		createParent(file);
		// Without REPLACE_EXISTING, Files.copy would fail with FileAlreadyExistsException when the
		// target already exists.
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copyFile(final File source, final File target) throws IOException {
		createParent(target);
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void createParent(final File file) throws IOException {
		// The absolute form matters: a bare name such as "out.txt" has no parent, but as an
		// absolute path its parent is the working folder. Only a root path leaves parent null.
		// createDirectories does nothing for folders that already exist.
		final File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			Files.createDirectories(parent.toPath());
		}
	}
}
