package com.beltavia.etax.desktop.tools;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opens files with the program the system associates with them, and web addresses in the browser.
 * Failures are logged; the result tells whether the system took the request.
 */
public final class FileOpener {

	private static final Logger LOG = LoggerFactory.getLogger(FileOpener.class);

	private FileOpener() {
	}

	/**
	 * Opens a file in its associated program.
	 */
	public static boolean open(final File file) {
		LOG.info("opening file {}", file);
		try {
			if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				LOG.warn("opening files is not supported on this system: {}", file);
				return false;
			}
			Desktop.getDesktop().open(file);
			return true;
		} catch (Exception e) {
			LOG.warn("failed to open file {}", file, e);
			return false;
		}
	}

	/**
	 * Opens a web address in the browser, or an existing file in its associated program.
	 */
	public static boolean open(final String location) {
		if (location == null) {
			return false;
		}
		final File file = new File(location);
		if (!location.contains("://") && file.exists()) {
			return open(file);
		}
		return openUrl(location);
	}

	/**
	 * Opens a file in its associated program.
	 */
	public static boolean openFile(final File file) {
		return open(file);
	}

	/**
	 * Opens a web address in the browser; an address without scheme is taken as {@code https}.
	 */
	public static boolean openUrl(final String url) {
		final String address = url.matches("(?i)^[a-z][a-z0-9+.-]*:.*") ? url : "https://" + url;
		LOG.info("opening url {}", address);
		try {
			final URI uri = new URI(address);
			if (!Desktop.isDesktopSupported()) {
				LOG.warn("no browser available to open {}", address);
				return false;
			}
			if ("mailto".equalsIgnoreCase(uri.getScheme()) && Desktop.getDesktop().isSupported(Desktop.Action.MAIL)) {
				Desktop.getDesktop().mail(uri);
				return true;
			}
			if (!Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				LOG.warn("no browser available to open {}", address);
				return false;
			}
			Desktop.getDesktop().browse(uri);
			return true;
		} catch (Exception e) {
			LOG.warn("failed to open url {}", address, e);
			return false;
		}
	}
}
