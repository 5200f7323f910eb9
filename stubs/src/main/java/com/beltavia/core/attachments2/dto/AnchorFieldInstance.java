// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

/** A value stored with an attachment reference. */
public interface AnchorFieldInstance {

	CharSequence getId();

	Object getValue();
}
