// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** The style of a table row. */
public interface RowStyle {

	/** The kind of a row. */
	enum Kind {
		Header, Regular, Footer
	}
}
