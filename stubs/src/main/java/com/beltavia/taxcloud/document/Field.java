// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.document;

/** A field of a declaration view. */
public interface Field {
}
