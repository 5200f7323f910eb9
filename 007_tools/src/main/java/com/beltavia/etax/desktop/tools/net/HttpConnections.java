/*
 * A static entry point that passes the URL, certificate flag and proxy unchanged to
 * HttpUtils.openConnection and returns its connection.
 */
package com.beltavia.etax.desktop.tools.net;

import java.net.HttpURLConnection;
import java.net.Proxy;

/**
 * Opens HTTP connections (see {@link HttpUtils}).
 */
public final class HttpConnections {

	private HttpConnections() {
	}

	public static HttpURLConnection open(final String url, final boolean trustAllSSLCertificates, final Proxy proxy)
			throws Exception {
		return HttpUtils.openConnection(url, trustAllSSLCertificates, proxy);
	}
}
