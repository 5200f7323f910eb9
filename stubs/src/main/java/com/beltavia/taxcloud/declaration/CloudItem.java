// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A text item of a template: a key to translate, a fixed value or a binding to the data model. */
public interface CloudItem {

	String getKey();

	String getDomainPath();

	String getFixedValue();

	String getScopeId();
}
