// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A value a subview works on. */
public interface ContentEntry {

	String getDomainPath();

	String getRole();

	String getScopeExpression();
}
