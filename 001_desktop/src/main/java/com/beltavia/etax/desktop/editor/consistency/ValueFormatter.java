package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.message.MessageSource2;
import com.beltavia.core.message.MessageSource2.MessageCategory;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Shows a text value of the data model: a value that is a text key of the domain model is shown as its text in the
 * current language, any other value as it is.
 */
public class ValueFormatter {

	private final MessageSource2 messageSource;

	public ValueFormatter(final MessageSource2 messageSource) {
		this.messageSource = messageSource;
	}

	public String resolve(final String value) {
		if (messageSource == null || StringUtils.isBlank(value)) {
			return value;
		}
		String text = messageSource.getMessage(MessageCategory.Label, LocaleContextHolder.getLocale(), value);
		return StringUtils.isBlank(text) ? value : text;
	}
}
