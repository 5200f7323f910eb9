// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.form;

import java.util.List;

/** A form element with its values. */
public interface ElementNode {

	String getName();

	String getXpath();

	String getScope();

	List<ElementField> getFields();
}
