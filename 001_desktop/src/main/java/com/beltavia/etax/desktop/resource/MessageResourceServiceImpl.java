/*
 * Resolves message keys through one of four injected Spring MessageSource beans, chosen by
 * MessageScope, formatting the text with the given arguments. The short overload takes the locale
 * from LocaleContextHolder and passes it to the full overload, which does the scope dispatch.
 */
package com.beltavia.etax.desktop.resource;

import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

@Component
public class MessageResourceServiceImpl implements MessageResourceService {

	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger(MessageResourceServiceImpl.class.getName());

	@Autowired
	@Qualifier("action")
	private MessageSource actionMessageSource;

	@Autowired
	@Qualifier("framework")
	private MessageSource frameworkMessageSource;

	@Autowired
	@Qualifier("image")
	private MessageSource imageMessageSource;

	@Autowired
	@Qualifier("client")
	private MessageSource clientMessageSource;

	@Override
	public String getMessage(MessageScope scope, String key, Object... arguments) {
		// LocaleContextHolder returns the current thread's locale, falling back to the JVM default
		// when none is set.
		return getMessage(scope, LocaleContextHolder.getLocale(), key, arguments);
	}

	public String getMessage(MessageScope scope, Locale locale, String key, Object... arguments) {
		if (scope != null) {
			switch (scope) {
			case Action: {
				// Passing null as the default message means an unknown key yields null instead of
				// an exception, unless the source is set to use the key as the default message.
				return actionMessageSource.getMessage(key, arguments, null, locale);
			}
			case Framework: {
				return frameworkMessageSource.getMessage(key, arguments, null, locale);
			}
			case Image: {
				return imageMessageSource.getMessage(key, arguments, null, locale);
			}
			case Client: {
				return clientMessageSource.getMessage(key, arguments, null, locale);
			}
			}
		}
		// A null scope, or any scope without a matching case, returns null.
		return null;
	}
}
