/*
 * getValue falls through getModel to getModelKey, which gives null unless an implementation
 * overrides one of the three.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

import javax.swing.JComponent;

public interface ComponentItem {

	default Object getValue() {
		return getModel();
	}

	default String getTitle() {
		return null;
	}

	void refresh();

	/**
	 * getComponent and getView call each other, so an implementation must override at least one;
	 * with neither overridden, either call recurses until StackOverflowError.
	 */
	default JComponent getComponent() {
		return getView();
	}

	/** The item's widget, for items that name it their view. */
	default JComponent getView() {
		return getComponent();
	}

	List<ComponentItem> getChildren();

	default Object getModel() {
		return getModelKey();
	}

	default Object getModelKey() {
		return null;
	}

	default void update() {
		refresh();
	}

}
