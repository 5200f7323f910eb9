// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.checks;

/** Checks a data model against consistency rules. */
public interface ConsistencyChecker {
}
