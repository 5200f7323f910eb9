// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

/** The levels of consistency rules that a check selects. */
public enum ConsistencyLevel {
	ERROR(Severity.ERROR), WARNING(Severity.WARNING), INFO(Severity.INFO);

	private final Severity severity;

	ConsistencyLevel(final Severity severity) {
		this.severity = severity;
	}

	public Severity getSeverity() {
		return severity;
	}
}
