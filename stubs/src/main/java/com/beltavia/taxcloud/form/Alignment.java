// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.form;

/** Horizontal alignment of a form column. */
public enum Alignment {
	LEFT, CENTER, RIGHT
}
