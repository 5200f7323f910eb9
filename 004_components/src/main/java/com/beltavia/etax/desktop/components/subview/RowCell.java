package com.beltavia.etax.desktop.components.subview;

/**
 * A component that can be placed as a cell into a row of the form renderer.
 */
public interface RowCell {

	/**
	 * Gets the relative width of the cell in the row; 0 or less for the default width.
	 */
	int getCellWidth();
}
