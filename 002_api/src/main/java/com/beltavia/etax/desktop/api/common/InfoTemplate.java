/*
 * How an info item is drawn: icon resource, label, colour and whether it is visible.
 */
package com.beltavia.etax.desktop.api.common;

import java.awt.Color;

import org.springframework.core.io.Resource;

public interface InfoTemplate {
	
	Resource getIcon();
	
	String getLabel();
	
	Color getColor();
	
	boolean isVisible();
}
