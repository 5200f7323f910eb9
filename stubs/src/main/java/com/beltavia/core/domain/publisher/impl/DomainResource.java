// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.publisher.impl;

import java.util.List;

/** The language resources of a domain model. */
public class DomainResource {

	private final FragmentResourceLoader loader;
	private final String defaultLanguage;
	private final List<String> supportedLanguages;

	public DomainResource(final FragmentResourceLoader loader, final String defaultLanguage, final List<String> supportedLanguages) {
		this.loader = loader;
		this.defaultLanguage = defaultLanguage;
		this.supportedLanguages = supportedLanguages;
	}

	public String getText(final String key, final String language) {
		String lang = language != null && supportedLanguages.contains(language) ? language : defaultLanguage;
		String text = loader.getText(key, lang);
		return text != null ? text : key;
	}
}
