// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.importer.config.jaxb;

import java.util.LinkedHashMap;
import java.util.Map;

/** An import mapping: source path → target path. */
public class Config {

	private final Map<String, String> mappings = new LinkedHashMap<>();

	public Map<String, String> getMappings() {
		return mappings;
	}
}
