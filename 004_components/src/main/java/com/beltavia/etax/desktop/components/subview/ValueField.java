package com.beltavia.etax.desktop.components.subview;

/**
 * A widget that shows the value of one attribute of the data model.
 */
public interface ValueField {

	/**
	 * Marks the value as required but missing.
	 */
	void setHighlighted(boolean highlighted);

	/**
	 * Marks the value as wrong (a consistency error points at it).
	 */
	void setMarked(boolean marked);

	void setReadOnly(boolean readOnly);

	void setValue(Object value);

	void setVisible(boolean visible);
}
