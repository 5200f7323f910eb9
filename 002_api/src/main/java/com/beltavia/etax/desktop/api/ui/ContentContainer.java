package com.beltavia.etax.desktop.api.ui;

import javax.swing.JComponent;

/**
 * A region of a window whose content a controller sets.
 */
public interface ContentContainer {

	void setContent(JComponent content);
}
