package com.beltavia.etax.desktop.tools.swing;

/**
 * Brings components into view (see {@link com.beltavia.etax.desktop.tools.ui.ComponentUtils}).
 */
public class ComponentUtils extends com.beltavia.etax.desktop.tools.ui.ComponentUtils {

	protected ComponentUtils() {
	}
}
