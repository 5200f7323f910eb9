// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

import com.beltavia.core.datamodel.impl.DataModelImpl;

/**
 * A scope of the declaration data, which also serves as its own scope id: two scopes with the same path are equal.
 * The root scope has the path {@code /}, the rows of lists {@code /debts:0}, {@code /debts:0/items:1} and so on.
 */
public interface DataModel extends ScopeId {

	String getPath();

	/** The live root scope of the data this scope belongs to; null for a scope id given only by its path. */
	default DataModelImpl getRootScope() {
		return null;
	}
}
