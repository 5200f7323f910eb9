/*
 * Copies one file onto another through FileUtil.copyFile, replacing the target and creating
 * missing parent folders.
 */
package com.beltavia.etax.desktop.tools;

import java.io.File;
import java.io.IOException;

/**
 * File helpers (see {@link FileUtil}).
 */
public class FileHelper extends FileUtil {

	protected FileHelper() {
	}

	public static void copy(final File source, final File target) throws IOException {
		copyFile(source, target);
	}
}
