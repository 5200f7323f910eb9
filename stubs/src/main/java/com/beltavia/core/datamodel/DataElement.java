// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel;

/** A node of the data model shown as an expandable element. */
public interface DataElement {

	boolean isExpanded();
}
