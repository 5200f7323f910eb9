// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration.search;

/** What a quick search in a declaration looks for. */
public class SearchCriteria extends com.beltavia.taxcloud.model.search.SearchCriteria {
}
