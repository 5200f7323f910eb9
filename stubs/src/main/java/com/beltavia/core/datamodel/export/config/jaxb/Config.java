// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.export.config.jaxb;

import java.util.ArrayList;
import java.util.List;

/** Options of a data model export; with regex paths, only matching values are written. */
public class Config {

	private Boolean exportAttributeOverridden;
	private boolean exportDynamicIndex;
	private final List<RegexPath> regexPaths = new ArrayList<>();

	public Boolean getExportAttributeOverridden() {
		return exportAttributeOverridden;
	}

	public void setExportAttributeOverridden(final Boolean exportAttributeOverridden) {
		this.exportAttributeOverridden = exportAttributeOverridden;
	}

	public boolean isExportDynamicIndex() {
		return exportDynamicIndex;
	}

	public void setExportDynamicIndex(final boolean exportDynamicIndex) {
		this.exportDynamicIndex = exportDynamicIndex;
	}

	public List<RegexPath> getRegexPaths() {
		return regexPaths;
	}
}
