// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.session;

/** Selects the parts of a declaration to load. */
public interface DeclarationQuery {
}
