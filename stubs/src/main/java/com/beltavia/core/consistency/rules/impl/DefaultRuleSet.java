// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.rules.impl;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.consistency.ConsistencyLevel;
import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.rules.ConsistencyRule;
import com.beltavia.core.consistency.rules.ConsistencyRules;

/** The rules of the levels asked for: every broken rule of the domain model whose severity matches. */
public class DefaultRuleSet implements ConsistencyRules, com.beltavia.core.consistency.model.ConsistencyLevel {

	@Override
	public Collection<? extends ConsistencyRule> getRules(final ConsistencyChecker checker,
			final com.beltavia.core.domain.context.DomainContext context, final Set<ConsistencyLevel> levels) {
		Set<Severity> severities = EnumSet.noneOf(Severity.class);
		levels.forEach(level -> severities.add(level.getSeverity()));
		return checker.getProblems(context, severities);
	}

	@Override
	public Set<Severity> getSeverities() {
		return EnumSet.allOf(Severity.class);
	}
}
