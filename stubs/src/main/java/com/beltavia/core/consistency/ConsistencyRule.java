// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

/** A consistency rule of the domain module. */
public interface ConsistencyRule {
}
