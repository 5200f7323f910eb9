package com.beltavia.etax.desktop.api.request;

import java.util.Map;

/**
 * Asks the editor to show a page of its navigation, with parameters for the page.
 */
public class ShowPageRequest implements PageRequest {

	private final Object navigation;

	private final Map<String, Object> parameters;

	public ShowPageRequest(final Object navigation, final Map<String, Object> parameters) {
		this.navigation = navigation;
		this.parameters = parameters;
	}

	/** The navigation entry of the editor, in the editor's own type. */
	@SuppressWarnings("unchecked")
	public <T> T getNavigation() {
		return (T) navigation;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
