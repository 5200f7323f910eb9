// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

/** The allowed size of a list. */
public interface ArrayConstraints {

	Integer getMinimumSize();
}
