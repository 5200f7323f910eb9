// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** A message of a validation. */
public interface ValidationMessage {
}
