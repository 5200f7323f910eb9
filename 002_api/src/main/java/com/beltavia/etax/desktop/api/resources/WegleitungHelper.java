package com.beltavia.etax.desktop.api.resources;

import javax.swing.Action;

/**
 * Opens the guide (Wegleitung) of the tax declaration.
 */
public interface WegleitungHelper {

	Action createWegleitungAction();
}
