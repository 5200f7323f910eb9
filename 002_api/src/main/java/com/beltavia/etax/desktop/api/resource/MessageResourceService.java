package com.beltavia.etax.desktop.api.resource;

/**
 * Messages of one of the program's message sources.
 */
public interface MessageResourceService {

	String getMessage(MessageScope scope, String key, Object... arguments);
}
