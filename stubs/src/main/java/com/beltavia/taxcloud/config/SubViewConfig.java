// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.config;

import java.util.Map;

/** The configuration of a subview. */
public interface SubViewConfig {

	String getType();

	Map<String, Object> getOptions();
}
