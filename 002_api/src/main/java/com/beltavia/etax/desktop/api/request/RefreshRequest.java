package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

/**
 * Asks the editor to show the current page again once a value that changes the page's content is set.
 */
public class RefreshRequest implements PageRequest {

	private final String reference;

	private final DataModel scope;

	public RefreshRequest(final String reference, final DataModel scope) {
		this.reference = reference;
		this.scope = scope;
	}

	public String getReference() {
		return reference;
	}

	public DataModel getScope() {
		return scope;
	}
}
