// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachment.anchors;

/** Whether an anchor requires a document. */
public enum EnumModality {
	MANDATORY, OPTIONAL
}
