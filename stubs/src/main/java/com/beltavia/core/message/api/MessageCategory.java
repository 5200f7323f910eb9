// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.message.api;

/** The kind of text asked of a message source. */
public interface MessageCategory {

	String name();
}
