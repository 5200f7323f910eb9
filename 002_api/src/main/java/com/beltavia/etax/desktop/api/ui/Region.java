package com.beltavia.etax.desktop.api.ui;

import javax.swing.JComponent;

/**
 * The region handed to a controller as its "region" parameter.
 */
public interface Region extends ContentContainer {

	/** Shows the component as the region's content. */
	default void show(final JComponent content) {
		setContent(content);
	}
}
