package com.beltavia.etax.desktop.tools;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

/**
 * The base folder below which the program keeps the user's declarations and documents: the user's documents
 * folder (as the system names it), else the home folder.
 */
public class AppDirectories {

	protected AppDirectories() {
	}

	public static String getBaseDirectory() {
		File folder = null;
		try {
			folder = FileSystemView.getFileSystemView().getDefaultDirectory();
		} catch (RuntimeException e) {
			// no file system view (e.g. headless): use the home folder
		}
		final File home = new File(System.getProperty("user.home"));
		if (folder == null || !folder.isDirectory() || folder.equals(home)) {
			final File documents = new File(home, "Documents");
			folder = documents.isDirectory() ? documents : home;
		}
		return folder.getAbsolutePath();
	}

	public static String getBaseFolder() {
		return getBaseDirectory();
	}

	public static String getBaseDir() {
		return getBaseDirectory();
	}
}
