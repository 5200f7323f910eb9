package com.beltavia.etax.desktop.components.statement;

import javax.swing.JPanel;

/**
 * A widget whose value can be taken over from an import (the previous year or a tax statement).
 */
public abstract class ImportComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Enables or disables the input.
	 */
	public abstract void setFieldEnabled(boolean enabled);

	/**
	 * Whether the user may change the value.
	 */
	public abstract void setFieldEditable(boolean editable);

	public abstract void setReadOnly(boolean readOnly);

	public abstract void setSelectedValue(Object value);
}
