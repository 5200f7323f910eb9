// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.model;

/** The consistency rules of a domain model. */
public interface ConsistencyModel {
}
