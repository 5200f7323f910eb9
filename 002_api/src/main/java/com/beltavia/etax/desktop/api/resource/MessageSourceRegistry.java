/*
 * Callers name the locale as a String rather than a java.util.Locale.
 */
package com.beltavia.etax.desktop.api.resource;

import org.springframework.context.MessageSource;

/**
 * Message sources per locale.
 */
public interface MessageSourceRegistry {

	MessageSource getMessageSource(String locale);
}
