// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.help;

/** Context help attached to a numeric input. */
public interface Attachment extends com.beltavia.taxcloud.data.model.Attachment {
}
