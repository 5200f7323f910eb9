/*
 * Lays out a list of Swing components to fit a given view width.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

import javax.swing.JComponent;

public interface ComponentArranger {

	void arrange(List<JComponent> components, int viewWidth);

}
