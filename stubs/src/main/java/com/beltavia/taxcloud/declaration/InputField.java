// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A one-line text input. */
public interface InputField extends LabeledField {
}
