// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** Horizontal alignment of a column. */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
