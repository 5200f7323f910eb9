// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration.dialog;

/** The title and description of a dialog. */
public interface DialogModel {

	String getTitle();

	String getDescription();
}
