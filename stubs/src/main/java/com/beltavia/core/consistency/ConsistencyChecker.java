// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

import java.util.List;
import java.util.Set;

import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.domain.context.DomainContext;

/** Checks the values of a declaration against the rules of its domain model. */
public interface ConsistencyChecker extends ConsistencyCases {

	List<Problem> getProblems(DomainContext context, Set<Severity> severities);

	/** Brings computed values up to date before the first check. */
	void upgradeDataModel(DomainContext context);
}
