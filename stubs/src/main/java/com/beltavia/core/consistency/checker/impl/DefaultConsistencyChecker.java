// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.checker.impl;

import java.util.EnumSet;
import java.util.Set;

import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.model.ConsistencyLevel;

/** The checks of an import: errors only. */
public class DefaultConsistencyChecker implements ConsistencyLevel {

	@Override
	public Set<Severity> getSeverities() {
		return EnumSet.of(Severity.ERROR);
	}
}
