// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** A value of the declaration that a completeness check looks at. */
public interface MetaInfo {

	CharSequence getName();

	String getDataPath();

	String getValuePath();

	com.beltavia.taxcloud.declaration.CloudItem getLabelKey();

	String getLabelDefinition();

	boolean isRequired();
}
