/*
 * Contract that pairs a mouse-event handler with the component it serves.
 */
package com.beltavia.etax.desktop.components.widgets;

import java.awt.Component;
import java.awt.event.MouseEvent;

public interface ComponentMouseHandler {

    public void handleMouse(MouseEvent event);

    public Component getComponent();
}
