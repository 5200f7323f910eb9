package com.beltavia.etax.desktop.components.statement.view;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import javax.swing.JRadioButton;

/**
 * A radio button of a page (e.g. the choice of a person in a list).
 */
public class RadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	public RadioButton() {
		super();
		setOpaque(false);
		setFont(FontFactory.getFont(TextStyle.DEFAULT));
	}
}
