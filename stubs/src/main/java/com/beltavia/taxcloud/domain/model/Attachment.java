// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.domain.model;

/** Context help attached to a section. */
public interface Attachment extends com.beltavia.taxcloud.data.model.Attachment {
}
