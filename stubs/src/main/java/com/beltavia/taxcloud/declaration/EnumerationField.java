// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A choice from the entity's enumeration. */
public interface EnumerationField extends LabeledField {

	String getOptionsKey();

	String getDefaultValue();

	CloudItem getNoInputKey();
}
