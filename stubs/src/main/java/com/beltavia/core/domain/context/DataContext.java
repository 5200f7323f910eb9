// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

import com.beltavia.core.datamodel.ScopeId;

/** Access to the data of a declaration from one scope. */
public interface DataContext {

	DataContext forScope(ScopeId scopeId);
}
