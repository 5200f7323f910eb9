package com.beltavia.etax.desktop.components.subview;

import javax.swing.JComponent;

/**
 * A view with an input that receives the focus when a consistency message leads to it.
 */
public interface FocusableView {

	/**
	 * Gets the component to focus.
	 */
	JComponent getFocusComponent();
}
