package com.beltavia.etax.desktop.components.subview;

/**
 * Receives the value of the previous year's declaration for display next to the input.
 */
public interface LastYearSetter {

	void setLastYearValue(Object value);
}
