// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.report;

import com.beltavia.core.consistency.Severity;

/** A rule that a value breaks. */
public interface ConsistencyProblem {

	Severity getSeverity();

	/** Scope path and entity id of the value, e.g. {@code schulden[0]/betrag}. */
	String getPath();

	String getMessageKey();

	/** The page that shows the value. */
	String getPageId();
}
