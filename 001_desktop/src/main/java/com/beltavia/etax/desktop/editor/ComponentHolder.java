/*
 * Pairs one Swing component with a list of ComponentItem entries. Callers fill the list through
 * getEntries, and the holder keeps the component reference it was built with.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.view.model.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentHolder {

	private static final Logger logger = LoggerFactory.getLogger(ComponentHolder.class.getName());

	private JComponent component;
	/**
	 * Starts empty and is returned directly by getEntries, so callers add to and remove from this
	 * same list.
	 */
	private List<ComponentItem> entries = new ArrayList<>();

	public ComponentHolder(JComponent component) {
		this.component = component;
	}

	public JComponent getComponent() {
		return component;
	}
	
	public List<ComponentItem> getEntries() {
		return entries;
	}
}
