// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.items;

/** An item of a consistency result. */
public interface ConsistencyItem {
}
