// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** Selects attachments. */
public interface AttachmentFilter {
}
