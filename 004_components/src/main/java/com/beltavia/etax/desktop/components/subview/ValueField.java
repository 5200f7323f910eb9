package com.beltavia.etax.desktop.components.subview;

import javax.swing.JPanel;

/**
 * A widget that shows the value of one attribute of the data model.
 */
public abstract class ValueField extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks the value as required but missing.
	 */
	public abstract void setHighlighted(boolean highlighted);

	/**
	 * Marks the value as wrong (a consistency error points at it).
	 */
	public abstract void setMarked(boolean marked);

	public abstract void setReadOnly(boolean readOnly);

	public abstract void setValue(Object value);
}
