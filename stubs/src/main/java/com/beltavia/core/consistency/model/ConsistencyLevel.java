// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.model;

import java.util.Set;

import com.beltavia.core.consistency.Severity;

/** The severities that the checks of a declaration report. */
public interface ConsistencyLevel {

	Set<Severity> getSeverities();
}
