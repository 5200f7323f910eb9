// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.enumeration;

/** The choices of an enumeration attribute. */
public interface EnumerationData {

	Iterable<EnumerationEntry> getEntries();
}
