// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.content;

/** The content of a data model as handed between modules. */
public interface ModelData extends com.beltavia.core.datamodel.DataStore.Store {
}
