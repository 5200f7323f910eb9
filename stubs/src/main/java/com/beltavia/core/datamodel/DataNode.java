// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

/** A value node of a data model. */
public interface DataNode {

	String getId();

	String getPath();

	/** The scope of the value. */
	DataModel getDataModel();

	DataModel getScopeId();
}
