package com.beltavia.etax.desktop.components.subview;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel that shows one component per item of a repeating element.
 */
public abstract class RepeatingPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Replaces the shown items.
	 */
	public abstract void setItems(List<Component> items);
}
