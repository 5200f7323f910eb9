// Stand-in for the install4j runtime API (com.install4j.api.update).
package com.install4j.api.update;

/**
 * Where and how to read an update descriptor.
 */
public class UpdateCheckRequest {

	private final String url;
	private ApplicationDisplayMode applicationDisplayMode = ApplicationDisplayMode.GUI;
	private boolean askForProxy = true;
	private int connectTimeout;

	public UpdateCheckRequest(final String url) {
		this.url = url;
	}

	public UpdateCheckRequest applicationDisplayMode(final ApplicationDisplayMode mode) {
		this.applicationDisplayMode = mode;
		return this;
	}

	public UpdateCheckRequest askForProxy(final boolean ask) {
		this.askForProxy = ask;
		return this;
	}

	public UpdateCheckRequest connectTimeout(final int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public ApplicationDisplayMode getApplicationDisplayMode() {
		return applicationDisplayMode;
	}

	public boolean isAskForProxy() {
		return askForProxy;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}
}
