// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.items;

/** An item of a consistency result, as the consistency view shows it. */
public interface ConsistencyItem extends com.beltavia.core.consistency.check.ConsistencyItem {
}
