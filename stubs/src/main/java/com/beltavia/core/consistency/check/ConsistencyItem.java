// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.check;

/** An item of the consistency view. */
public interface ConsistencyItem extends com.beltavia.core.consistency.result.ConsistencyViolation {
}
