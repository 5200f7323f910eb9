// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.List;

/** A card that shows pairs of labels and values of a list element. */
public interface SlotGroup extends DeclarationNode {

	String getName();

	String getKey();

	String getDomainPath();

	String getScopeId();

	CloudItem getHeaderItem();

	String getIconName();

	Integer getWidth();

	List<Pair> getPairs();

	/** A label with its value. */
	interface Pair {

		CloudItem getFirst();

		CloudItem getSecond();
	}
}
