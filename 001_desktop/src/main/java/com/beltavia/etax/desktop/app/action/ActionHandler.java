package com.beltavia.etax.desktop.app.action;

import java.awt.event.ActionEvent;

/**
 * Functional interface for handling action events.
 */
@FunctionalInterface
public interface ActionHandler {
	
	void executeAction(final ActionEvent e);
	
}
