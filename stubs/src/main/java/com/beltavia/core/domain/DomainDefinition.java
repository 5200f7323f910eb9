// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The data file of a domain module: its domain models with their entities and rules, page templates,
 * attachment anchors, texts and context help.
 */
public class DomainDefinition {

	private String module;
	private String version;
	private String defaultLanguage;
	private List<String> supportedLanguages = new ArrayList<>();
	private List<String> domainModelIds = new ArrayList<>();
	private long upgradeLevel;
	private List<Map<String, Object>> entities = new ArrayList<>();
	private List<Map<String, Object>> pages = new ArrayList<>();
	private List<Map<String, Object>> anchors = new ArrayList<>();
	private Map<String, String> metaData = new LinkedHashMap<>();
	private Map<String, Map<String, String>> texts = new LinkedHashMap<>();
	private Map<String, Map<String, Map<String, String>>> help = new LinkedHashMap<>();

	public static DomainDefinition read(final InputStream in) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, new TypeToken<DomainDefinition>() { }.getType());
		}
	}

	public String getModule() {
		return module;
	}

	public String getVersion() {
		return version;
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	public List<String> getSupportedLanguages() {
		return Collections.unmodifiableList(supportedLanguages);
	}

	public List<String> getDomainModelIds() {
		return Collections.unmodifiableList(domainModelIds);
	}

	public long getUpgradeLevel() {
		return upgradeLevel;
	}

	/** Entity definitions: {@code id}, {@code type} (text, amount, date, boolean, choice, list, attachment) and rules. */
	public List<Map<String, Object>> getEntities() {
		return entities;
	}

	/** The declaration list metadata: key → domain path of the value. */
	public Map<String, String> getMetaData() {
		return metaData;
	}

	public List<Map<String, Object>> getPages() {
		return pages;
	}

	public List<Map<String, Object>> getAnchors() {
		return anchors;
	}

	/** The text of a key; the text of a choice's option ({@code <entity id>.<option>}) is the entity's {@code options} label. */
	public String getText(final String key, final String language) {
		Map<String, String> byKey = texts.get(language != null && texts.containsKey(language) ? language : defaultLanguage);
		String text = byKey == null ? null : byKey.get(key);
		if (text == null && key != null && key.lastIndexOf('.') > 0) {
			String entityId = key.substring(0, key.lastIndexOf('.'));
			for (Map<String, Object> entity : entities) {
				if (entityId.equals(entity.get("id")) && entity.get("options") instanceof Map) {
					Object label = ((Map<?, ?>) entity.get("options")).get(key.substring(key.lastIndexOf('.') + 1));
					return label == null ? null : String.valueOf(label);
				}
			}
		}
		return text;
	}

	public Map<String, String> getHelp(final String path, final String language) {
		Map<String, Map<String, String>> byPath = help.get(language != null && help.containsKey(language) ? language : defaultLanguage);
		return byPath == null ? null : byPath.get(path);
	}
}
