// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** The data model was written by an older domain model and must be upgraded. */
public class UpgradeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public UpgradeException(final String message) {
		super(message);
	}
}
