// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A row of a section. */
public interface RowGroup extends Container {

	Kind getKind();

	/** The place of a row in its section. */
	enum Kind {
		Header, Regular, Footer
	}
}
