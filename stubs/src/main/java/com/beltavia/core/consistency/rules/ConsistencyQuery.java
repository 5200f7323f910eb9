// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.rules;

/** Selects consistency rules. */
public interface ConsistencyQuery {
}
