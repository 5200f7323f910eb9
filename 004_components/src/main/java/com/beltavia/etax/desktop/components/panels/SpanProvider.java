package com.beltavia.etax.desktop.components.panels;

/**
 * An interface for the form layout system. Each component that should be added by the form builder
 * system must implement this interface to manage the size of a component. The widgets are defined
 * as component column span in the current row.
 * 
 */
public interface SpanProvider extends ComponentMarker {
	/**
	 * Get the span value in the current row. The system assumes a full page width form with
	 * 12 columns. Setting a value bigger than 12 will fail and result in unpredictable results
	 */
	public int getSpan();

}
