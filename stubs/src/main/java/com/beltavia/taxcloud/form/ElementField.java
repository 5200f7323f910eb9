// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.form;

/** A value of a form element. */
public interface ElementField {

	String getName();

	String getXpath();

	String getScope();

	String getReference();

	String getEnumeration();
}
