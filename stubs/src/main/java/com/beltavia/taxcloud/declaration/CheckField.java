// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A yes/no input. */
public interface CheckField extends LabeledField {
}
