/*
 * Formats a message code with arguments for a given message kind, optionally in an explicit
 * locale.
 */
package com.beltavia.etax.desktop.api.resource;

import java.util.Locale;

public interface MessageFormatter {

	String formatMessage(MessageKind messageKind, String code, Object... args);

	String formatMessage(MessageKind messageKind, Locale locale, String code, Object... args);
}
