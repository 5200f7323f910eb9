// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** An extra of a page collected for its subviews. */
public interface DeclarationExtra {

	String getDomainPath();
}
