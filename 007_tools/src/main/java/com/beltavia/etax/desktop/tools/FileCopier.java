/*
 * Copies a file or an input stream onto a target file through FileUtil's copyFile and copyToFile,
 * replacing the target and creating its missing parent folders.
 */
package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies files and streams to files (see {@link FileUtil}).
 */
public class FileCopier extends FileUtil {

	protected FileCopier() {
	}

	public static void copy(final File source, final File target) throws IOException {
		copyFile(source, target);
	}

	public static void copy(final InputStream source, final File target) throws IOException {
		copyToFile(source, target);
	}
}
