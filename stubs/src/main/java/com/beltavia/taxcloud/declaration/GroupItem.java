// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.List;

/** A template node that groups other nodes. */
public interface GroupItem extends TemplateNode {

	List<? extends TemplateNode> getChildren();
}
