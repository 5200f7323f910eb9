// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.enumeration;

/** The type of an enumeration. */
public interface EnumerationType {
}
