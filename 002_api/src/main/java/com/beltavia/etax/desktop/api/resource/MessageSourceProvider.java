/*
 * Supplies a Spring MessageSource for a locale string and reports its base name.
 */
package com.beltavia.etax.desktop.api.resource;

import org.springframework.context.MessageSource;

public interface MessageSourceProvider {
	MessageSource getMessageSource(String locale);
	
	String getBaseName();
}
