// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** Selects declarations. */
public interface DeclarationFilter {
}
