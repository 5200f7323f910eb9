// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

/** Finds data model importers by id. */
public interface DataModelImporterRegistry {

	DataModelImporter getImporter(String id);

	default DataModelImporter findImporter(final String id) {
		DataModelImporter importer = getImporter(id);
		if (importer == null) {
			throw new IllegalArgumentException("Unknown importer: " + id);
		}
		return importer;
	}
}
