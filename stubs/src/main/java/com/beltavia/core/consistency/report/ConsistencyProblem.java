// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.report;

import com.beltavia.core.consistency.Severity;

/** A rule that a value breaks. */
public interface ConsistencyProblem {

	String getCaseId();

	Severity getSeverity();

	/** Path of the scope of the value, e.g. {@code /debts:0}. */
	String getPath();

	String getMessageKey();

	/** The page that shows the value. */
	String getPageId();
}
