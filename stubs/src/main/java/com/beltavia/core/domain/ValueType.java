// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** The kind of value an attribute holds. */
public enum ValueType {
	TEXT, DECIMAL, DATE, BOOLEAN, ENUMERATION, ATTACHMENT, LIST
}
