// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.data.model;

/** Context help attached to an input. */
public interface Attachment {
}
