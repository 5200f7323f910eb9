// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.export;

/** Writes a data model as XML. */
public interface DataModelExporter extends DatamodelExporter {
}
