// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

/** Finds the cases of a consistency model by id. */
public interface ConsistencyCases {

	ConsistencyCase findCase(String caseId);
}
