// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency.message;

/** Marks the consistency message of a page as changed. */
public interface ConsistencyMessage {
}
