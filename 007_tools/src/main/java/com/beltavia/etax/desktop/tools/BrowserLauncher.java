package com.beltavia.etax.desktop.tools;

/**
 * Opens web addresses in the browser (see {@link FileOpener}).
 */
public final class BrowserLauncher {

	private BrowserLauncher() {
	}

	public static boolean open(final String url) {
		return FileOpener.open(url);
	}

	public static boolean openUrl(final String url) {
		return FileOpener.openUrl(url);
	}
}
