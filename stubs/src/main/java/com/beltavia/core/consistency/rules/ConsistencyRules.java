// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.rules;

import java.util.Collection;
import java.util.Set;

import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.consistency.ConsistencyLevel;
import com.beltavia.core.domain.context.DomainContext;

/** The rules of a declaration that a check of some levels applies. */
public interface ConsistencyRules {

	Collection<? extends ConsistencyRule> getRules(ConsistencyChecker checker, DomainContext context, Set<ConsistencyLevel> levels);
}
