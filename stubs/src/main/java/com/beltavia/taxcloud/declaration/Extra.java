// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** An extra node of a page. */
public interface Extra extends DeclarationNode, DeclarationExtra {
}
