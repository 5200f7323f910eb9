// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

import java.util.List;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.context.DomainContext;

/** A domain entity whose values live in element scopes (rows) of a list; rows are addressed by their index. */
public interface ScopeEntity extends Entity {

	List<DataModel> getElementScopes(DomainContext context);

	DataModel getElementScope(DomainContext context, int index);

	DataModel insertNewElementScope(DomainContext context, int index, ChangeSource source);

	/** Removes the row at {@code index}. */
	void removeElementScope(DomainContext context, int index, ChangeSource source);

	/** Moves the row at {@code index} to {@code newIndex}. */
	void moveElementScope(DomainContext context, int index, int newIndex, ChangeSource source);
}
