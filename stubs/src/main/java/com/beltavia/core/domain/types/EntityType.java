// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.types;

/** The kind of a domain entity. */
public enum EntityType {
	ATTRIBUTE, LIST, DERIVED
}
