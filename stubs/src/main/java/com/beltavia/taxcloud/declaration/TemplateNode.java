// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A node of a page template. */
public interface TemplateNode {

	/** The domain path the node is bound to. */
	String getExpression();

	/** The scope rewrite rule of the node. */
	String getQualifier();
}
