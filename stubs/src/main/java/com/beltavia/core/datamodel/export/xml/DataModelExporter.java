// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.export.xml;

import com.beltavia.core.datamodel.export.standard.DefaultDataModelExporter;

/** Writes a data model as {@code <datamodel>} XML. */
public class DataModelExporter extends DefaultDataModelExporter {
}
