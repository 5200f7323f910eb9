// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.presentation;

/** An element of a presented page. */
public interface TemplateElement {

	/** The kind of element (field, text, ...). */
	String getKind();

	String getName();
}
