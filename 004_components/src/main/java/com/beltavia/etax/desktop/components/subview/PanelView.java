package com.beltavia.etax.desktop.components.subview;

import javax.swing.JPanel;

/**
 * A panel of the page that is shown while the element it stands for holds data.
 */
public abstract class PanelView extends JPanel {

	private static final long serialVersionUID = 1L;
}
