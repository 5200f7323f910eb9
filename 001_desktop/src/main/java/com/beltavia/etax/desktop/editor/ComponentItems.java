/*
 * Pairs one Swing component with a list of ComponentItem entries. The component is fixed at
 * construction, and the list starts empty and is filled through getItems.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.view.model.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentItems {

	private static final Logger LOG = LoggerFactory.getLogger(ComponentItems.class.getName());
	
	private JComponent component;
	
	private List<ComponentItem> items = new ArrayList<>();

	public ComponentItems(JComponent component) {
		super();
		this.component = component;
	}

	public JComponent getComponent() {
		return component;
	}

	/**
	 * Returns the live list itself, not a copy, so callers' additions stay here.
	 */
	public List<ComponentItem> getItems() {
		return items;
	}

	

}
