package com.beltavia.etax.desktop.components.fields;

import com.beltavia.etax.desktop.components.subview.ValueField;

/**
 * A field of a security's statement (e.g. the date or the kind of a transaction) whose choices may be bound
 * to one tax year.
 */
public interface ComponentStatement extends ValueField {

	/**
	 * Binds the field to the given year; null lets every year be chosen.
	 */
	void setFixedYear(Integer year);

	/**
	 * Shows the field anew after its settings changed.
	 */
	void update();

	Object getValue();
}
