// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.context;

import java.util.List;

/** Gives a metadata extractor read access to a declaration's values. */
public abstract class MetaDataSource {

	public abstract Object getValue(String path, String scopeId);

	public abstract List<String> listScopeIds(String path, String scopeId);
}
