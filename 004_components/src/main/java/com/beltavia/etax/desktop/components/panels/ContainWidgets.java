package com.beltavia.etax.desktop.components.panels;

/**
 * A panel that holds widgets and can be expanded or collapsed.
 */
public interface ContainWidgets {

	boolean isExpanded();

	void setExpanded(boolean expanded);
}
