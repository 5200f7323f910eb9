/*
 * Localized message lookup plus Swing helpers. Lookups without a default message declare
 * NoSuchMessageException, while the overloads that take a default are nullable instead. Overloads
 * without a Locale leave the choice of locale to the implementation.
 */
package com.beltavia.etax.desktop.api.resource;

import java.util.Locale;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.springframework.context.NoSuchMessageException;
import org.springframework.lang.Nullable;

public interface MessageAccessor {
	String getMessage(String key, @Nullable Object[] args) throws NoSuchMessageException;

	String getMessage(String key, @Nullable Object[] args, Locale locale) throws NoSuchMessageException;

	@Nullable
	String getMessage(String key, @Nullable Object[] args, @Nullable String defaultMessage);

	@Nullable
	String getMessage(String key, @Nullable Object[] args, @Nullable String defaultMessage,
			Locale locale);
	
	/**
	 * Nullable, so callers must handle a missing icon.
	 */
	@Nullable
	ImageIcon createImageIcon(String path);
	
	Action localizeAction(Action action, String key);
}
