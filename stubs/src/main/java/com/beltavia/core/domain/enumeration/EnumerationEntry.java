// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.enumeration;

/** One choice: the stored key and its text. */
public interface EnumerationEntry {

	String getKey();

	String getValue();
}
