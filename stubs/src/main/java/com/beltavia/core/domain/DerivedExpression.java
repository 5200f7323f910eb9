// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import java.util.List;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.context.DomainContext;

/** A list entity whose rows the user adds, removes and moves. */
public interface DerivedExpression extends ListEntity, ScopeEntity {

	/** The constraints of the list ({@code ArrayConstraints}). */
	Object getConstraints();

	@Override
	List<DataModel> getElementScopes(DomainContext context);

	int getElementIndex(DomainContext context, DataModel elementScope);

	DataModel insertNewElementScope(DomainContext context, int index, UpdateSource source);

	void removeElementScope(DomainContext context, DataModel elementScope, UpdateSource source);

	void moveElementScope(DomainContext context, DataModel elementScope, int index, UpdateSource source);
}
