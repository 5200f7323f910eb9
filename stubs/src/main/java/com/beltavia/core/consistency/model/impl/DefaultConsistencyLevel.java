// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.model.impl;

import java.util.EnumSet;
import java.util.Set;

import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.model.ConsistencyLevel;

/** Reports every severity. */
public class DefaultConsistencyLevel implements ConsistencyLevel {

	@Override
	public Set<Severity> getSeverities() {
		return EnumSet.allOf(Severity.class);
	}
}
