// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.beltavia.core.domain.context.MetaDataSource;

/** Extracts the declaration's list metadata (name, taxpayer …) from its values. */
public class MetaDataExtractor {

	private final Map<String, String> paths;

	public MetaDataExtractor() {
		this(new LinkedHashMap<>());
	}

	/** An extractor of the values named {@code key=domain path}. */
	public MetaDataExtractor(final Map<String, String> paths) {
		this.paths = paths;
	}

	public Map<String, Object> extractMetaData(final MetaDataSource source) {
		return extractMetaData(source, paths);
	}

	/**
	 * Reads the values named {@code key=path} in {@code paths} at the root scope: a date as {@code yyyy-MM-dd}; the
	 * values of several paths separated by blanks (e.g. first and last name) as their texts joined by a blank.
	 */
	public Map<String, Object> extractMetaData(final MetaDataSource source, final Map<String, String> paths) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : paths.entrySet()) {
			String[] valuePaths = entry.getValue().trim().split("\\s+");
			if (valuePaths.length == 1) {
				result.put(entry.getKey(), read(source, valuePaths[0]));
				continue;
			}
			List<String> texts = new ArrayList<>();
			for (String path : valuePaths) {
				Object value = read(source, path);
				if (value != null && !value.toString().isBlank()) {
					texts.add(value.toString().trim());
				}
			}
			result.put(entry.getKey(), texts.isEmpty() ? null : String.join(" ", texts));
		}
		return result;
	}

	private static Object read(final MetaDataSource source, final String path) {
		List<String> scopes = source.listScopeIds(path, null);
		Object value = source.getValue(path, scopes.isEmpty() ? null : scopes.get(0));
		return value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd").format((Date) value) : value;
	}
}
