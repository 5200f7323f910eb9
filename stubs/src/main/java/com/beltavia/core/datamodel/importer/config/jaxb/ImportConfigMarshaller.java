// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.importer.config.jaxb;

/** Reads (and writes) import mappings. */
public interface ImportConfigMarshaller extends ImportConfigUnmarshaller {
}
