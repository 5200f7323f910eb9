// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration;

import java.awt.Color;

/** A text item of a template: a key to translate, a fixed value or a binding to the data model. */
public interface CloudItem extends DeclarationNode {

	/** The text key to translate. */
	String getKey();

	String getDomainPath();

	String getFixedValue();

	String getScopeId();

	/** The text (a key or a literal) shown when no value is bound. */
	String getText();

	/** The key of the text shown while a required value is missing. */
	String getRequiredKey();

	String getStyle();

	Color getColor();

	Integer getWidth();
}
