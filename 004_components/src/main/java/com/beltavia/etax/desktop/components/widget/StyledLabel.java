/*
 * Keeps a text style and sets the label's font from it through FontFactory, first with the default
 * style in the constructor and again on each change of style.
 */
package com.beltavia.etax.desktop.components.widget;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import javax.swing.JLabel;

/**
 * A label whose font follows a text style.
 */
public class StyledLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private TextStyle style = TextStyle.DEFAULT;

	public StyledLabel() {
		super();
		setFont(FontFactory.getFont(style));
	}

	public void setStyle(final TextStyle style) {
		this.style = style;
		setFont(FontFactory.getFont(style));
	}

	public TextStyle getStyle() {
		return style;
	}

	/**
	 * Another name for setStyle, so the font changes at once as well.
	 */
	public void setLabelStyle(final TextStyle labelStyle) {
		setStyle(labelStyle);
	}
}
