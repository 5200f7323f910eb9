package com.beltavia.etax.desktop.tools;

/**
 * Opens web addresses in the browser (see {@link FileOpener}).
 */
public final class Browser {

	private Browser() {
	}

	public static boolean open(final String url) {
		return FileOpener.openUrl(url);
	}
}
