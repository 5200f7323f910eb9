// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.presentation;

/** An attachment anchor of a presented page. */
public interface TemplateAttachment {

	String getName();
}
