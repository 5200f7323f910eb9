// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.path;

/** A scope id given by its path. */
public class PathContext extends com.beltavia.core.datamodel.impl.PathContext {

	public PathContext(final String path) {
		super(path);
	}
}
