// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.messages.source;

/** The kind of text asked of a message source. */
public enum MessageCategory implements com.beltavia.core.message.api.MessageCategory {
	Label, Enumeration, Consistency, Anchors
}
