package com.beltavia.etax.desktop.components.subview;

/**
 * A common interface to send values to components
 * 
 */
public interface LastYearSetter {
	/**
	 * Sets the value as an object.
	 */
	public void setLastYearValue(Object value);
}
