// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

/** A check of a declaration's consistency. */
public interface ConsistencyCheck {
}
