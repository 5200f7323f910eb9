// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.data;

/** Context help attached to a data input. */
public interface Attachment extends com.beltavia.taxcloud.data.model.Attachment {
}
