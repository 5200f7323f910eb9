// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

/** The declaration that templates are searched in. */
public interface ModelContext {
}
