/*
 * Holds a single criterion, the declaration id, which is null until set.
 */
package com.beltavia.etax.desktop.api.storage;

/**
 * Filter for a declaration search.
 */
public class TaxDeclarationSearch {

	private String declarationId;

	public String getDeclarationId() {
		return declarationId;
	}

	public void setDeclarationId(final String declarationId) {
		this.declarationId = declarationId;
	}
}
