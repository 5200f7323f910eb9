// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

/** Severity of a consistency problem. */
public enum Severity {
	ERROR, WARNING, INFO
}
