// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template;

import java.util.List;

/** A template node with child nodes. */
public interface ContainerNode extends TemplateNode {

	List<? extends TemplateNode> getChildren();
}
