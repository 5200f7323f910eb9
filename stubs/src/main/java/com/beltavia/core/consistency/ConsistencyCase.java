// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

import java.util.Collection;
import java.util.Set;

import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.domain.context.DataContext;
import com.beltavia.core.domain.context.DomainContext;

/** One rule of one entity, e.g. "income/salary is required". */
public interface ConsistencyCase {

	String getCaseId();

	Severity getSeverity();

	MessageDescriptor getMessageDescriptor();

	/** The values (data references) the rule is about, in the scope of the context. */
	Collection<Object> getAffectedKeys(DomainContext context);

	/** The page showing the value. */
	String getParentSortKey();

	String getSortKey(DomainContext context);

	String getStaticSortKey();

	/** The values of the context's scope that break the rule. */
	Set<DataNode> findViolations(DomainContext context);

	/** The problems of the context's scope. */
	Collection<Problem> check(DataContext context);
}
