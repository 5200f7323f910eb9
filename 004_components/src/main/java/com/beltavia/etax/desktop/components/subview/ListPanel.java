package com.beltavia.etax.desktop.components.subview;

import java.awt.Component;
import java.util.List;

/**
 * A panel of the form renderer that holds a list of elements (fields, rows, nested panels).
 */
public interface ListPanel {

	/**
	 * Gets the elements of the panel in display order.
	 */
	List<Component> getElements();
}
