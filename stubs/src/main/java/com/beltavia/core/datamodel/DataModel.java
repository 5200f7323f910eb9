// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

import java.util.List;
import java.util.Set;

/**
 * A scope of the declaration data: named values plus named lists of element scopes. The root scope is the
 * whole data model; every scope also serves as its own scope id.
 */
public interface DataModel extends ScopeId, DataSet {

	DataModel getRootScope();

	DataModel getParent();

	/** Path of this scope from the root, e.g. {@code ""} or {@code "wertschriften[0]/ertraege[1]"}. */
	String getPath();

	Object getValue(String key);

	void setValue(String key, Object value);

	Set<String> getKeys();

	/** The element scopes of a list (never null). */
	List<DataModel> getElements(String key);

	DataModel insertElement(String key, int index);

	void removeElement(String key, DataModel element);

	void moveElement(String key, DataModel element, int index);

	/** Resolves a scope path as given by {@link #getPath()}; null if there is no such scope. */
	DataModel findScope(String path);
}
