/*
 * Gives callers the inner input component that a holder panel wraps.
 */
package com.beltavia.etax.desktop.components.panels;

import javax.swing.JComponent;

public interface WidgetHolder {

	public JComponent getWidget();

}
