// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.List;

/** A node with child nodes. */
public interface Container extends DeclarationNode {

	List<DeclarationNode> getChildren();
}
