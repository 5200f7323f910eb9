// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** A page with its (translated) title. */
public interface PageTemplate {

	String getTitle();
}
