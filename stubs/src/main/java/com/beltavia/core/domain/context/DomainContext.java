// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

import com.beltavia.core.datamodel.DataModel;

/** The data model of one declaration together with its domain model, seen from one scope. */
public interface DomainContext {

	DataModel getDataModel();

	DataModel getScope();
}
