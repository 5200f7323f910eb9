// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** An element of the domain model that a sub view shows. */
public interface DataElement {
}
