// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.List;

/** A page in the navigation tree; as a template node it holds the named fields of the page too. */
public interface PageNode extends TemplateNode, com.beltavia.taxcloud.template.TemplateNode {

	String getTemplateId();

	boolean isHidden();

	List<? extends TemplateNode> getChildren();

	/** The domain path the page's values are relative to ({@code /} for the root). */
	String getBasePath();
}
