// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

/** A title text of a page that may show a value of the declaration. */
public interface CloudItem extends com.beltavia.taxcloud.declaration.CloudItem {

	/** The domain path of the value shown in the text; null if the text is static. */
	String getBinding();

	/** The domain path of a value that makes the text dynamic; null if the text is static. */
	String getDynamicKey();

	/** The value to show in the text, given the translated text. */
	Object getValue(String text);
}
