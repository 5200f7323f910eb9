// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.check.service;

import java.util.EnumSet;
import java.util.Set;

import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.model.ConsistencyLevel;

/** The consistency checks of the editor: errors and warnings. */
public class ConsistencyService implements ConsistencyLevel {

	@Override
	public Set<Severity> getSeverities() {
		return EnumSet.of(Severity.ERROR, Severity.WARNING);
	}
}
