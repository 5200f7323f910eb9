package com.beltavia.etax.desktop.components.fields;

import com.beltavia.etax.desktop.components.subview.ValueField;

/**
 * A field of a security's statement (e.g. the date or the kind of a transaction) whose choices may be bound
 * to one tax year.
 */
public abstract class ComponentStatement extends ValueField {

	private static final long serialVersionUID = 1L;

	/**
	 * Binds the field to the given year; null lets every year be chosen.
	 */
	public abstract void setFixedYear(Integer year);

	/**
	 * Shows the field anew after its settings changed.
	 */
	public abstract void update();

	public abstract Object getValue();
}
