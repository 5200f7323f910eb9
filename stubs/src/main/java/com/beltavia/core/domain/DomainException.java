// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** A domain path or scope that the domain model does not know. */
public class DomainException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** Why the domain model refused the call. */
	public enum Reason {
		INVALID_DOMAIN_PATH, INVALID_SCOPE_ID
	}

	private final Reason reason;
	private final transient Object[] arguments;

	public DomainException(final Reason reason, final String message, final Object[] arguments) {
		super(message);
		this.reason = reason;
		this.arguments = arguments;
	}

	public Reason getReason() {
		return reason;
	}

	public Object[] getArguments() {
		return arguments;
	}
}
