// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.registry;

/** A domain model could not be found or built. */
public class DomainRegistryException extends Exception {

	private static final long serialVersionUID = 1L;

	public DomainRegistryException(final String message) {
		super(message);
	}
}
