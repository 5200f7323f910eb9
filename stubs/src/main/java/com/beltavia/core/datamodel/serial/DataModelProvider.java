// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.serial;

import com.beltavia.core.datamodel.impl.DataModelImpl;

/** Provides the empty data model of a new declaration. */
public class DataModelProvider {

	public DataModelImpl createDataModel() {
		return new DataModelImpl();
	}
}
