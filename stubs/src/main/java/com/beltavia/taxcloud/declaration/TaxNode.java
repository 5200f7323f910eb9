// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A node of a tax statement subview. */
public interface TaxNode {

	String getName();

	String getPath();

	String getScopeId();
}
