// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A yes/no template node. */
public interface FlagItem extends TemplateNode {

	/** Whether the node's value only tells that a list element exists. */
	boolean isExistenceNode();
}
