// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model.attachment;

/** Context help attached to a choice. */
public interface Attachment extends com.beltavia.taxcloud.data.model.Attachment {
}
