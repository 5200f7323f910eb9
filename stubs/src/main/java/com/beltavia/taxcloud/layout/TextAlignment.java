// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.layout;

/** Horizontal alignment of a text. */
public enum TextAlignment {
	LEFT, CENTER, RIGHT
}
