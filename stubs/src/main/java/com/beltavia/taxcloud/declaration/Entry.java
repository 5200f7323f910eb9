// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A value node of a page that a subview works on. */
public interface Entry extends DeclarationNode, DeclarationEntry {
}
