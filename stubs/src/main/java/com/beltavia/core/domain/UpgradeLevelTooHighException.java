// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** The data model was written by a newer domain model. */
public class UpgradeLevelTooHighException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UpgradeLevelTooHighException(final String message) {
		super(message);
	}
}
