// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

/** A stored set of declaration data. */
public interface DataSet {

	long getUpgradeLevel();

	/** The root scope of the data. */
	DataModel getRootScope();

	default DataModel getRootScopeId() {
		return getRootScope();
	}

	/** The display state of a scope. */
	DataElement getElement(DataModel scope);
}
