// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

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

	/** Reads the values named {@code key=path} in {@code paths} at the root scope. */
	public Map<String, Object> extractMetaData(final MetaDataSource source, final Map<String, String> paths) {
		Map<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : paths.entrySet()) {
			List<String> scopes = source.listScopeIds(entry.getValue(), null);
			result.put(entry.getKey(), source.getValue(entry.getValue(), scopes.isEmpty() ? null : scopes.get(0)));
		}
		return result;
	}
}
