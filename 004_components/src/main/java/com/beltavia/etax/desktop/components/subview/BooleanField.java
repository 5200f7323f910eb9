package com.beltavia.etax.desktop.components.subview;

import javax.swing.JPanel;

/**
 * A value widget for a yes/no attribute.
 */
public abstract class BooleanField extends JPanel implements ValueField {

	private static final long serialVersionUID = 1L;
}
