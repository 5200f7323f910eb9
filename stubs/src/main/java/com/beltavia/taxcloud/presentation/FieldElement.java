// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.presentation;

/** A field of a presented page with its value and default. */
public interface FieldElement extends TemplateElement {

	Object getValue();

	Object getDefaultValue();
}
