package com.beltavia.etax.desktop.components.subview;

/**
 * A container whose visibility also depends on a condition outside its elements.
 */
public interface VisibilityContainer {

	/**
	 * Whether the container may be shown at all (its own condition holds).
	 */
	boolean isOuterVisible();
}
