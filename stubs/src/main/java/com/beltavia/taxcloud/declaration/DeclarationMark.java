// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A mark of a page collected for its subviews. */
public interface DeclarationMark {

	String getDomainPath();
}
