// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachment2.definition.jaxb;

/** Whether an anchor requires a document, as the anchor definitions name it. */
public enum EnumModality {
	MANDATORY, OPTIONAL
}
