// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import java.util.List;

/** A page of the template tree. */
public interface TemplateNode extends com.beltavia.taxcloud.templating.TemplateNode {

	String getType();

	Object getValue();

	List<?> getAncestors();
}
