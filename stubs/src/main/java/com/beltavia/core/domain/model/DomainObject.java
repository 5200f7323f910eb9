// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.model;

/** A node of a domain model tree. */
public interface DomainObject {

	DomainObject getParent();

	boolean isValid();
}
