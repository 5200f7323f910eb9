package com.beltavia.etax.desktop.api.i18n;

import org.springframework.lang.Nullable;

/**
 * Localized texts with a default for missing keys.
 */
public interface MessageProvider {

	@Nullable
	String getMessage(String key, @Nullable Object[] args, @Nullable String defaultMessage);
}
