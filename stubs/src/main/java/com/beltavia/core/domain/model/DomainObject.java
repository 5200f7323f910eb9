// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.model;

/** A node of a domain model tree. */
public interface DomainObject {

	/** The enclosing node; the root is its own parent. */
	DomainObject getParent();

	/** Whether the node is active in the data. */
	boolean isValid();
}
