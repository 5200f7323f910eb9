// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.api;

import java.io.IOException;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.ModelOutputStream;

/** A complete data model that can be written to a stream; it is also the store of a declaration's values. */
public interface DataModel extends com.beltavia.core.datamodel.DataModel, com.beltavia.core.datamodel.content.ModelData {

	@Override
	DataModelImpl getRootScope();

	void writeTo(ModelOutputStream out) throws IOException;
}
