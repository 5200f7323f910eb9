// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.issue;

/** One problem found by a consistency check. */
public interface ConsistencyIssue {

	String getCaseId();

	/** Path of the scope of the value. */
	String getInstancePath();
}
