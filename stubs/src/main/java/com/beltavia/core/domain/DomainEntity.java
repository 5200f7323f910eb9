// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import com.beltavia.core.datamodel.DataModel;

/** An entity of the domain model. */
public interface DomainEntity extends Entity {

	/** The scope of {@code scopeId} (or one of its parents) where the values of this entity live. */
	DataModel adjustScopeId(DataModel scopeId);
}
