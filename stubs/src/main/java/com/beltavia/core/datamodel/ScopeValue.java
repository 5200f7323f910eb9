// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

/** The state of one scope of a data model. */
public interface ScopeValue {

	DataModel getScopeId();

	boolean isPresent();

	boolean isLocked();

	boolean isRemovable();
}
