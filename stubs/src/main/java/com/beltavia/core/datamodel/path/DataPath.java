// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.path;

/** A scope id given by its path, e.g. {@code /personalData:0}. */
public class DataPath extends com.beltavia.core.datamodel.impl.PathContext {

	public DataPath(final String path) {
		super(path);
	}
}
