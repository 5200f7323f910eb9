package com.beltavia.etax.desktop.components.panels;

import java.awt.Component;
import java.util.List;

/**
 * A common interface for components that hold a list of child components
 * 
 */
public interface ComponentListHolder {
	/**
	 * Gets the component list
	 */
	public List<Component> getComponentList();
	
}
