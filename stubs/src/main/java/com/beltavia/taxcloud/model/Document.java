// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

import java.util.Map;

/** A document with its properties. */
public interface Document {

	Map<String, Object> getProperties();
}
