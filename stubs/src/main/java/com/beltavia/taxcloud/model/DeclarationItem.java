// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** A declaration in a list. */
public interface DeclarationItem {
}
