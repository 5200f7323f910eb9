// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.rules;

import com.beltavia.core.datamodel.DataModel;

/** A rule applied in one scope. */
public interface ConsistencyRule {

	String getCaseId();

	DataModel getScopeId();
}
