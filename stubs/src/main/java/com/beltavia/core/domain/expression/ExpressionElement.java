// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.expression;

import java.util.List;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.context.DomainContext;

/** An element of a page: a value, group or list, with the scopes it is shown in. */
public interface ExpressionElement extends Expression {

	List<DataModel> getElementScopes(DomainContext context);
}
