package com.beltavia.etax.desktop.api.resources;

import org.springframework.lang.Nullable;

/**
 * Localized texts, images and actions of the program, with a default text for missing keys.
 */
public interface ResourceProvider extends MessageSource2 {

	@Nullable
	String getMessage(String key, @Nullable Object[] args, @Nullable String defaultMessage);
}
