package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.panels.DummyLabelPanel;

/**
 * A cell of the form renderer that only shows a formatted value.
 */
public class LabelComponent extends DummyLabelPanel {

	private static final long serialVersionUID = 1L;
}
