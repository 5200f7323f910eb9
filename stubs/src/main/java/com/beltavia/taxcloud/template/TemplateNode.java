// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import java.util.List;

/** A page or value of the template tree. */
public interface TemplateNode extends com.beltavia.taxcloud.templating.TemplateNode {

	String getType();

	Object getValue();

	/** The domain path of the node's value. */
	String getValuePath();

	/** The scope rewrite rule of the node's value. */
	String getScopeIndex();

	/** The nodes from the root to the node's parent; null for the root. */
	List<?> getAncestors();
}
