// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

/** An input field of a page with its label and style. */
public interface LabeledField extends DeclarationNode, InputItem {

	String getName();

	String getDomainPath();

	String getScopeId();

	CloudItem getLabel();

	String getStyleKey();

	String getStyleParam1();

	String getStyleParam2();

	Integer getWidth();
}
