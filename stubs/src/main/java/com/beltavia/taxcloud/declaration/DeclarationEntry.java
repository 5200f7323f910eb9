// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A value of a page collected for its subviews. */
public interface DeclarationEntry extends ContentEntry, com.beltavia.taxcloud.form.ElementField {
}
