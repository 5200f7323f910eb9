// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.i18n;

import java.util.Locale;

import com.beltavia.core.message.api.MessageCategory;

/** Texts of a domain model by category, with the translating form of the call. */
public interface MessageSource2 extends com.beltavia.core.message.MessageSource2 {

	default String translate(final MessageCategory category, final Locale locale, final String key, final Object... args) {
		return getMessage(category, locale, key, args);
	}
}
