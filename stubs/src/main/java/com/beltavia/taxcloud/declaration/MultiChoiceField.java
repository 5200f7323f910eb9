// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A choice shown as option buttons. */
public interface MultiChoiceField extends LabeledField {

	CloudItem getEmptyText();

	CloudItem getHelpKey();

	CloudItem getNoInputKey();

	String getPlaceholder();
}
