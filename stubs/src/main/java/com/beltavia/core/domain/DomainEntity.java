// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.expression.Expression;

/** An entity of the domain model. */
public interface DomainEntity extends Entity, Expression {

	/** The scope of {@code scopeId} (or one of its parents) where the values of this entity live, null if none. */
	DataModel adjustScopeId(DataModel scopeId);
}
