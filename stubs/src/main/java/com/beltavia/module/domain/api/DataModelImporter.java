// Stand-in for the maker's domain-module SPI (com.beltavia.module.domain.api).
package com.beltavia.module.domain.api;

import java.util.Map;

import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.context.DomainContext;

/** Imports foreign data into a declaration's data model. */
public interface DataModelImporter {

	String getId();

	ImportResult doImport(DomainModel model, DomainContext context, byte[] data, Map<String, Object> params);
}
