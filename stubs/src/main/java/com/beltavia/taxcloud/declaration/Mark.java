// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A mark node of a page. */
public interface Mark extends DeclarationNode, DeclarationMark {
}
