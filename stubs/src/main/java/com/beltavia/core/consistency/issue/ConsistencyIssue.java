// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.issue;

/** One problem found by a consistency check; the consistency view links to it as an item. */
public interface ConsistencyIssue extends com.beltavia.core.consistency.items.ConsistencyItem {

	String getCaseId();

	/** Path of the scope of the value. */
	String getInstancePath();
}
