package com.beltavia.etax.desktop.tools;

import java.io.File;

/**
 * Opens web addresses and files (see {@link FileOpener}).
 */
public final class DesktopUtils {

	private DesktopUtils() {
	}

	public static boolean browse(final String url) {
		return FileOpener.openUrl(url);
	}

	public static boolean open(final File file) {
		return FileOpener.open(file);
	}
}
