// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A note node of a page: a group of values a subview works on. */
public interface Note extends DeclarationNode, DeclarationNote {

	String getDomainPath();

	String getRole();

	String getScopeExpression();
}
