// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.form;

import java.util.Map;

/** A subview of a form. */
public interface Document {

	Map<String, Object> getAttributes();

	String getScope();

	String getXpath();
}
