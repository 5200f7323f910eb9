// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.presentation;

/** A note or annotation of a presented page. */
public interface TemplateNote {

	String getId();

	String getText();
}
