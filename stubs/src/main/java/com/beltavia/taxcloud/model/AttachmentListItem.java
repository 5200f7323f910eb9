// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** An attachment in a list. */
public interface AttachmentListItem {
}
