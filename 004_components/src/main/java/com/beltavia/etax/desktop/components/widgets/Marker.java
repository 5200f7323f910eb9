package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.panels.ComponentMarker;

/**
 * Marks the text and input widgets; they are components of the form layout like every
 * {@link ComponentMarker}.
 */
public interface Marker extends ComponentMarker {

}
