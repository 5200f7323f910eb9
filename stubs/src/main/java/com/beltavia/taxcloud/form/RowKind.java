// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.form;

/** The kind of a form row. */
public interface RowKind {

	/** The kind of a row. */
	enum Type {
		Header, Regular, Footer
	}
}
