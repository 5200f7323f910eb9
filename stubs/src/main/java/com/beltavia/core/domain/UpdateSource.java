// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** Who changes a value through the domain model. */
public enum UpdateSource {
	USER, SYSTEM, IMPORT
}
