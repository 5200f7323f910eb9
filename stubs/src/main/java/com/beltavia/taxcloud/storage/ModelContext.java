// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.storage;

/** The declaration whose attachments a storage serves. */
public interface ModelContext {
}
