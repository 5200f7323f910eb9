// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.reference;

import com.beltavia.core.datamodel.DataModel;

/** The value of an entity in a scope. */
public class DataReference extends com.beltavia.core.datamodel.datamodel.DataReference {

	public DataReference(final DataModel scope, final String id) {
		super(scope, id);
	}
}
