/*
 * Pairs a view component with the number of grid columns it spans.
 */
package com.beltavia.etax.desktop.components.panels;

import javax.swing.JComponent;

public interface SpannedView {

	public JComponent getView();
	
	public int getColumnSpan();
}
