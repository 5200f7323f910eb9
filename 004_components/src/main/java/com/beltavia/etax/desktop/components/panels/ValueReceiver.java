package com.beltavia.etax.desktop.components.panels;

/**
 * A common interface to send values to components
 * 
 */
public interface ValueReceiver {
	/**
	 * Sets the value as an object.
	 */
	public void accept(Object value);
}
