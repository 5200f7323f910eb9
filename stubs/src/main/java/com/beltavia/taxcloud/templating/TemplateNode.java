// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.templating;

import java.util.List;

/** A page of the template tree as found by a search. */
public interface TemplateNode {

	String getTemplateId();

	CharSequence getName();

	/** The domain path of the page's entity. */
	String getDomainKey();

	/** The text key of the page's title. */
	String getLabel();

	String getLabelParameter();

	/** The pages from the root to this one (the root first); null if unknown. */
	List<? extends TemplateNode> getPath();
}
