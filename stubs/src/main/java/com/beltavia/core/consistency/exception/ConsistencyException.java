// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.exception;

/** The consistency model could not be built. */
public class ConsistencyException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConsistencyException(final String message) {
		super(message);
	}
}
