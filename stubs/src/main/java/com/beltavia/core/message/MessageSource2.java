// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.message;

import java.util.Locale;

/** Texts of a domain model by category. */
public interface MessageSource2 {

	/** The kind of text asked for. */
	enum MessageCategory implements com.beltavia.core.message.api.MessageCategory {
		Label, Enumeration, Consistency, Anchors
	}

	String getMessage(com.beltavia.core.message.api.MessageCategory category, Locale locale, String key, Object... args);
}
