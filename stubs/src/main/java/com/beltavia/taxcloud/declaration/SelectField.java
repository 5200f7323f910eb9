// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A choice from a drop-down list. */
public interface SelectField extends LabeledField {

	/** The key of the options (the field's domain path when the options are the entity's). */
	String getOptionsKey();
}
