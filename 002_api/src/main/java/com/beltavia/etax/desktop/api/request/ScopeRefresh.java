package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataNode;

/**
 * Asks the page to update the items that show the given value.
 */
public class ScopeRefresh implements PageRequest {

	private final DataNode scope;

	public ScopeRefresh(final DataNode scope) {
		this.scope = scope;
	}

	public DataNode getScope() {
		return scope;
	}
}
