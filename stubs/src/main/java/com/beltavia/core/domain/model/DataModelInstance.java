// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.model;

/** A data model together with its domain model. */
public interface DataModelInstance {

	/** The domain object of a domain path as it stands in the data (never null). */
	DomainObject find(String domainPath);
}
