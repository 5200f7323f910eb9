/*
 * Pairs a rendered Swing component with the component items built for it; the controller updates
 * the items and places the component in its view.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.view.model.ComponentItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class RenderedContent {

	private static final Logger LOGGER = LoggerFactory.getLogger(RenderedContent.class.getName());

	private JComponent component;
	private List<ComponentItem> items;

	public RenderedContent(JComponent component) {
		// The item list starts empty; callers add to the list that getItems returns.
		this.items = new ArrayList<>();
		this.component = component;
	}

	public JComponent getComponent() {
		return component;
	}

	public List<ComponentItem> getItems() {
		return items;
	}
}
