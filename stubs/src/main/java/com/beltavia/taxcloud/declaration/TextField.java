// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A text of several lines. */
public interface TextField extends LabeledField {

	int getRows();
}
