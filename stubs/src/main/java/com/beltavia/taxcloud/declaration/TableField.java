// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.util.List;

/** A list of repeating rows (one row per list element). */
public interface TableField extends DeclarationNode {

	String getName();

	String getDomainPath();

	String getScopeId();

	CloudItem getHeaderItem();

	CloudItem getFooterItem();

	/** The header of the rows. */
	CloudItem getParentItem();

	/** The columns of a row. */
	List<CloudItem> getRowItems();

	String getItemKey();

	String getGroupKey();

	String getAddItemKey();

	Alignment getAlignment();

	String getStyleKey();

	String getStyleParam1();

	String getStyleParam2();

	boolean isReadOnly();

	boolean isExpandable();
}
