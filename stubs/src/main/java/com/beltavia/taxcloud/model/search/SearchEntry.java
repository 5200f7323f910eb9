// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.search;

/** A search hit: a page with its text. */
public interface SearchEntry {

	String getId();

	String getText();
}
