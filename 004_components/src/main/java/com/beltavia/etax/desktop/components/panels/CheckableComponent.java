package com.beltavia.etax.desktop.components.panels;

/**
 * An automatically created component that has a checked state
 * 
 */
public interface CheckableComponent extends ComponentMarker {

	public void setChecked(boolean value);
	
	public boolean isChecked();
	
}
