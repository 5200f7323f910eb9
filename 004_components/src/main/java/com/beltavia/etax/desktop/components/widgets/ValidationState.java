package com.beltavia.etax.desktop.components.widgets;

public interface ValidationState extends Marker {
	
	/**
	 * @return true if field is in error state
	 */
	public boolean hasError();
	
	/**
	 * @return true if field is in warning state
	 */
	public boolean updateSpacerVisibility();
	
	/**
	 * check if component is hovered
	 * @return true if mouse is inside
	 */
	public boolean isHovered();
	
	/**
	 * whether component is focused right now
	 * @return true if focused
	 */
	public boolean isFocusOwner();
}
