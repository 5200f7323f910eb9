package com.beltavia.etax.desktop.tools;

/**
 * File helpers (see {@link FileUtil}).
 */
public class FileTools extends FileUtil {

	protected FileTools() {
	}
}
