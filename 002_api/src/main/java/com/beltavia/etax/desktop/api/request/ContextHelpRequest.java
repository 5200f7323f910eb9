package com.beltavia.etax.desktop.api.request;

/**
 * Asks for the context help of a field.
 */
public class ContextHelpRequest implements PageRequest {

	private final String name;

	private final String key;

	public ContextHelpRequest(final String name, final String key) {
		this.name = name;
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}
}
