// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.document;

/** An entry of a document list. */
public interface DocumentEntry {
}
