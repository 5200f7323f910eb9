package com.beltavia.etax.desktop.components.subview;

import java.util.List;

import javax.swing.JPanel;

/**
 * A widget that lets the user choose one of a list of choices.
 */
public abstract class ChoiceField extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gets the choices as last set.
	 */
	public abstract List<?> getValues();

	/**
	 * Sets the choices; each is shown by its text ({@code toString()}).
	 */
	public abstract void setChoices(List<?> choices);

	public abstract void setDisabled(boolean disabled);

	public abstract void setReadOnly(boolean readOnly);

	public abstract void setValue(Object value);

	public void setHidden(final boolean hidden) {
		setVisible(!hidden);
	}
}
