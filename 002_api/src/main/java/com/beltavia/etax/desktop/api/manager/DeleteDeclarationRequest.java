package com.beltavia.etax.desktop.api.manager;

/**
 * Asks the declaration manager to delete a declaration.
 */
public class DeleteDeclarationRequest implements ManagerRequest {

	private final String declarationId;

	public DeleteDeclarationRequest(final String declarationId) {
		this.declarationId = declarationId;
	}

	public String getDeclarationId() {
		return declarationId;
	}
}
