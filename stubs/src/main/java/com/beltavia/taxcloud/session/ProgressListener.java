// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.session;

/** Is told about the progress of a transfer. */
public interface ProgressListener {
}
