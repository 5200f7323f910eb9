// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.schema;

/** The schema of a data model. */
public interface ModelSchema {
}
