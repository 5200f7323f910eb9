package com.beltavia.etax.desktop.components.panels;

import com.beltavia.etax.desktop.components.fonts.TextStyle;

/**
 * An common interface to handle options in components
 * 
 */
public interface OptionHolder {
	/**
	 * Gets the current option
	 */
	public TextStyle getOption();
	/**
	 * Sets the option
	 */
	public void setOption(TextStyle option);

}
