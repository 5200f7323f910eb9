// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A page of a declaration with its sections. */
public interface PageTemplate extends Container {

	String getId();

	com.beltavia.taxcloud.model.CloudItem getTitle();

	String getDomainPath();

	String getContextPath();

	String getScopeId();

	String getRowScopeId();
}
