// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** Options for merging declarations. */
public interface DeclarationOptions {
}
