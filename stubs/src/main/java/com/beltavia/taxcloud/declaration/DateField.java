// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A date input. */
public interface DateField extends LabeledField {

	boolean isOptional();
}
