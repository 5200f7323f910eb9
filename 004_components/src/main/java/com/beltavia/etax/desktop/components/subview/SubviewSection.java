package com.beltavia.etax.desktop.components.subview;

import javax.swing.JComponent;

/**
 * A nested section of a subview whose visibility follows its elements.
 */
public class SubviewSection extends ContainerPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gets the component that shows the section.
	 */
	public JComponent getView() {
		return this;
	}
}
