package com.beltavia.etax.desktop.components.subview;

import java.util.List;

import javax.swing.JComponent;

/**
 * Lays out the cells of a row group of a section.
 */
public interface RowContainer {

	/**
	 * Sets the kind of the row (the name of the template's row kind: Header, Regular, Footer, ...).
	 */
	void setKind(Enum<?> kind);

	/**
	 * Sets the cells of the row.
	 */
	void setCells(List<RowCell> cells);

	/**
	 * Gets the component showing the row.
	 */
	JComponent getRow();
}
