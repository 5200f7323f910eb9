package com.beltavia.etax.desktop.api.resources;

import javax.swing.Action;

/**
 * Opens the guide (Wegleitung) of the tax declaration, or offers all guides to choose from.
 */
public interface WegleitungHelper {

	Action createWegleitungAction();

	Action createWegleitungenAction();
}
