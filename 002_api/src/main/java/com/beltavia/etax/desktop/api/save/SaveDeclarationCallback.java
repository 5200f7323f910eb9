package com.beltavia.etax.desktop.api.save;

/**
 * Saves a declaration that a controller built (the request is the declaration's dto).
 */
@FunctionalInterface
public interface SaveDeclarationCallback {

	SaveResult apply(Object request);
}
