package com.beltavia.etax.desktop.components.subview;

/**
 * The definition of a cell of a table row: what kind of widget it gets and which value it shows.
 */
public interface TableCell {

	ColumnDefinition.Kind getKind();

	String getDomainPath();

	String getScopeId();

	String getOptionsKey();

	String getStyle();

	/**
	 * Gets the width of the cell.
	 */
	int getWidth();
}
