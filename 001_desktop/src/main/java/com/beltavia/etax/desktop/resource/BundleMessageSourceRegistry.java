/*
 * Hands out one ResourceBundleMessageSource per locale string, built on the first request and
 * cached in a map for later calls. Each source reads the bundle named by the base name, a slash
 * and the locale string, decoded as UTF-8.
 */
package com.beltavia.etax.desktop.resource;

import com.beltavia.etax.desktop.api.resource.MessageSourceRegistry;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;
import org.springframework.context.support.ResourceBundleMessageSource;

class BundleMessageSourceRegistry implements MessageSourceRegistry {

	private static final Logger LOG = LoggerFactory.getLogger(BundleMessageSourceRegistry.class.getName());
	private String basename;
	private Map<String, ResourceBundleMessageSource> sources;

	public BundleMessageSourceRegistry(String baseName) {
		this.basename = baseName;
		sources = new HashMap<>();
	}

	public String getBasename() {
		return basename;
	}

	public MessageSource getMessageSource(String locale) {
		// A locale seen before gets the same source instance back, so its loaded bundles are
		// reused.
		if (sources.containsKey(locale)) {
			return sources.get(locale);
		}

		ResourceBundleMessageSource source = new ResourceBundleMessageSource();
		source.setBasename(bundleName(locale));
		// Bundle files are decoded as UTF-8.
		source.setDefaultEncoding("UTF-8");
		sources.put(locale, source);
		return source;
	}

	private String bundleName(String locale) {
		// For example, base name "messages" and locale "de" give "messages/de".
		return basename + "/" + locale;
	}
}
