// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** The content of an attachment. */
public interface AttachmentContent {
}
