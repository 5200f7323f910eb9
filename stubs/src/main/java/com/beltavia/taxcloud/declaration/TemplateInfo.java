// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** The title and scope rules of a page. */
public interface TemplateInfo {

	String getId();

	com.beltavia.taxcloud.model.CloudItem getTitle();

	String getScopeRewriteRules();
}
