// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.List;

/** A page in the navigation tree. */
public interface PageNode extends TemplateNode {

	String getTemplateId();

	boolean isHidden();

	List<TemplateNode> getChildren();
}
