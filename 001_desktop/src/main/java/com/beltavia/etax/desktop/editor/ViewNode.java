package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.view.model.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ViewNode {
	
	private static final Logger LOG = LoggerFactory.getLogger(ViewNode.class.getName());

	/**
	 * The Swing component.
	 */
	private JComponent component;
	
	/**
	 * The children.
	 */
	private List<ComponentItem> children = new ArrayList<>();
	
	/**
	 * @param component The Swing component.
	 */
	public ViewNode(JComponent component) {
		this.component = component;
	}
	
	/**
	 * @return The JComponent.
	 */
	public JComponent getComponent() {
		return component;
	}
	
	/**
	 * @return The children.
	 */
	public List<ComponentItem> getChildren() {
		return children;
	}
}
