// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** A section of a page. */
public interface Section extends Container, GroupItem {

	String getName();

	String getDomainPath();

	String getScopeId();

	CloudItem getHeaderItem();

	CloudItem getFooterItem();

	Layout getLayout();

	ListStyle getListStyle();

	String getStyleKey();

	String getStyleParam1();

	String getStyleParam2();

	Integer getWidth();

	boolean isReadOnly();

	/** How the section arranges its rows. */
	enum Layout {
		Regular, Cards, Collapsible, List
	}

	/** How the rows of a list section are painted. */
	enum ListStyle {
		Lined, LinedWithBackground
	}
}
