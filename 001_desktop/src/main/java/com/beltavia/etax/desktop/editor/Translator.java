/*
 * Turns message keys into text for the language of the current locale, using the injected language
 * pack, and builds context help from explicit title and description keys or, failing those, from
 * the help pack by path. translate and translateEscaped fall back to the key itself when no text
 * is found. translateWithArguments returns null in that case and applies MessageFormat only when
 * arguments are given.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.taxcloud.declaration.CloudItem;
import com.beltavia.taxcloud.declaration.help.ContextHelp;

import java.text.MessageFormat;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * The translator translates {@code CloudItem} into the human readable text.
 */
@Component
public class Translator implements com.beltavia.etax.desktop.api.service.Translator {

	private static final Logger logger = LoggerFactory.getLogger(Translator.class.getName());

	@Autowired(required = true)
	private com.beltavia.taxcloud.declaration.help.ContextHelpPack m_contextHelpPack = null;

	@Autowired
	private com.beltavia.taxcloud.declaration.help.LanguagePack m_languagePack = null;

	/**
	 * Constructor.
	 */
	public Translator() {
		super();
	}

	/**
	 * Translates the cloud item into a human readable text.
	 * 
	 * @param item The item to translate.
	 * @return The translation or <code>null</code> if {@code item} is <code>null</code>.
	 */
	@Override
	public String translate(CloudItem item) {
		return item == null ? null : translate(item.getKey());
	}

	@Override
	public String translate(String string) {
		return translateEscaped(string, false);
	}

	public String translateEscaped(String key, boolean escaped) {
		final String result;

		// A blank key yields the empty string, never null.
		if (StringUtils.isBlank(key)) {
			result = "";
		} else {
			String value = translateWithArguments(key);
			if (StringUtils.isNotBlank(value)) {

				if (escaped) {
					value = StringEscapeUtils.escapeHtml(value);
				}
				result = value;
			} else {

				// A missing translation falls back to the key, so an unknown key a.b returns a.b,
				// HTML-escaped when requested.
				result = escaped == true ? StringEscapeUtils.escapeHtml(key) : key;
			}
		}
		return result;
	}

	@Override
	public String translateWithArguments(String key, Object... arguments) {
		final String result;

		// The language comes from LocaleContextHolder, so the result depends on the locale bound
		// to the calling thread.
		String language = LocaleContextHolder.getLocale().getLanguage();
		String pattern = null;

		String text = m_languagePack.getText(key, language);
		if (StringUtils.isNotBlank(text)) {
			pattern = text;
		}
		// Without arguments the text is returned verbatim, so braces and quotes are not processed;
		// with arguments, {0} is replaced by the first argument.
		if (pattern != null && arguments.length > 0) {
			pattern = new MessageFormat(pattern, LocaleContextHolder.getLocale()).format(arguments);
		}
		result = pattern;
		return result;
	}

	/**
	 * Resolves the style key of a template node with its two parameters to the style name the widgets know.
	 */
	public String translateStyle(String styleKey, String param1, String param2) {
		if (StringUtils.isBlank(styleKey)) {
			return null;
		}
		String style = translateWithArguments(styleKey, param1, param2);
		// Falls back to styleKey when the pack has no text for it.
		return StringUtils.isNotBlank(style) ? style : styleKey;
	}

	@Override
	public ContextHelp getContextHelp(String path, String title, String description) {
		final ContextHelp result;

		// An explicit title or description takes precedence over the path; if only one of the two
		// is given, the blank one becomes an empty string through translate.
		if (StringUtils.isNotBlank(title) || StringUtils.isNotBlank(description)) {

			ContextHelp help = new ContextHelp();
			help.setTitle(translate(title));
			help.setDescription(translate(description));
			result = help;
		} else if (StringUtils.isNotBlank(path)) {

			result = m_contextHelpPack.getHelp(path, LocaleContextHolder.getLocale().getLanguage());
		} else {

			result = null;
		}
		return result;
	}
}
