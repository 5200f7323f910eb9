// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

import com.beltavia.core.datamodel.DataModel;

/** The row that a list operation touched. */
public interface ElementRef {

	DataModel getScope();

	String getEntityId();
}
