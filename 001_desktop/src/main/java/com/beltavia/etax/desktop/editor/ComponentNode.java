/*
 * Pairs a Swing component with a mutable list of child component items, so a tree can be built by
 * adding items to the list that getChildren returns.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.view.model.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ComponentNode {
	
	private static final Logger LOG = LoggerFactory.getLogger(ComponentNode.class.getName());

	private JComponent component;
	private List<ComponentItem> children = new ArrayList<>();
	
	public ComponentNode(JComponent component) {
		this.component = component;
	}
	
	public JComponent getComponent() {
		return component;
	}
	
	public List<ComponentItem> getChildren() {
		return children;
	}
}
