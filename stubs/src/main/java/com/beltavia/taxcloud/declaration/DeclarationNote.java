// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A note of a page collected for its subviews. */
public interface DeclarationNote extends TaxNode, com.beltavia.taxcloud.form.ElementNode {
}
