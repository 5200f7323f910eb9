package com.beltavia.etax.desktop.components.statement;

import com.beltavia.core.domain.impl.DecimalEntity;

/**
 * A widget whose value can be taken over from an import (the previous year or a tax statement).
 */
public interface ImportComponent {

	/**
	 * Enables or disables the input.
	 */
	void setFieldEnabled(boolean enabled);

	/**
	 * Whether the user may change the value.
	 */
	void setFieldEditable(boolean editable);

	void setReadOnly(boolean readOnly);

	void setSelectedValue(Object value);

	/**
	 * Takes the rounding of the decimal attribute the widget shows; a widget without a rounding ignores it.
	 */
	default void setEntity(final DecimalEntity entity) {
	}

	/**
	 * Shows the widget anew after its settings changed; a widget that applies them at once has nothing to do.
	 */
	default void update() {
	}

	void setVisible(boolean visible);
}
