// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.importer.config.jaxb;

import java.io.InputStream;

/** Reads an import mapping. */
public interface ImportConfigUnmarshaller {

	Config unmarshal(InputStream in);
}
