// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.document;

/** A section of a declaration view. */
public interface Section {
}
