package com.beltavia.etax.desktop.components.panels;

/**
 * An interface to mark automatically created components. The layout is managed through the 
 * span of row components.
 * 
 */
public interface ComponentMarker {

}
