// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain;

/** Who changes a value through a data context. */
public enum ChangeSource {
	USER, SYSTEM, IMPORT
}
