package com.beltavia.etax.desktop.components.button;

/**
 * An icon button without text, drawn on the icon only.
 */
public class IconButton2 extends IconButton {

	public IconButton2() {
		super();
		setText(null);
	}
}
