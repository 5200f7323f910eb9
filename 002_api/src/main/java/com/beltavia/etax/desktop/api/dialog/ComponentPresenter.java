/*
 * Declares one callback that takes a Swing component to display.
 */
package com.beltavia.etax.desktop.api.dialog;

import javax.swing.JComponent;

public interface ComponentPresenter {

	void show(JComponent component);

}
