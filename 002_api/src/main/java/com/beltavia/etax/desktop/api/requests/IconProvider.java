package com.beltavia.etax.desktop.api.requests;

import java.awt.Color;

import org.springframework.core.io.Resource;

public interface IconProvider {
	
	Resource getIcon();
	
	String getLabel();
	
	Color getColor();
	
	boolean isVisible();
}
