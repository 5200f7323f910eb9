// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** A named value that a domain module puts into the domain context. */
public class DomainContextValue {

	private final String key;
	private final Object value;

	public DomainContextValue(final String key, final Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}
}
