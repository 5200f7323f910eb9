// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** An amount input. */
public interface AmountField extends LabeledField {

	boolean isOptional();
}
