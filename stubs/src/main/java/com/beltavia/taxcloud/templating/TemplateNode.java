// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

/** A page of the template tree as found by a search. */
public interface TemplateNode {

	String getTemplateId();

	CharSequence getName();

	String getDomainKey();
}
