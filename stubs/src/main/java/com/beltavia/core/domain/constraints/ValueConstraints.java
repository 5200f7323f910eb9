// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.constraints;

/** The allowed values of an attribute. */
public interface ValueConstraints {

	/** The longest allowed text, 0 for any. */
	int getMaxLength();
}
