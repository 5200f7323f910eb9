package com.beltavia.etax.desktop.api.resources;

import javax.swing.Action;

/**
 * Provides the action that shows something to the user.
 */
public interface ActionProvider {

	/**
	 * Returns the Swing action that does the showing when fired.
	 */
	Action createShowAction();
}
