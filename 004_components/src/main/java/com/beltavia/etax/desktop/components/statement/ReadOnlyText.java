package com.beltavia.etax.desktop.components.statement;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import javax.swing.JTextArea;

/**
 * A text that wraps at the width of its container and can be selected but not changed.
 */
public class ReadOnlyText extends JTextArea {

	private static final long serialVersionUID = 1L;

	public ReadOnlyText() {
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setEditable(false);
		setFont(FontFactory.getFont(TextStyle.DEFAULT));
	}

	public void setLabelStyle(final TextStyle labelStyle) {
		setFont(FontFactory.getFont(labelStyle));
	}
}
