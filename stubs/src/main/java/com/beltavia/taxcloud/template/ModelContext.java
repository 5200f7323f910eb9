// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

/** The declaration that templates are presented for. */
public interface ModelContext {
}
