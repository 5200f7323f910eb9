// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.result;

import com.beltavia.core.datamodel.DataModel;

/** A broken rule in a scope. */
public interface ConsistencyViolation {

	String getCaseId();

	DataModel getScope();
}
