// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.report;

/** Marks the consistency report as changed. */
public interface ConsistencyReport {
}
