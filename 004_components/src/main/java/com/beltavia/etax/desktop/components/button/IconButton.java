package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.theme.ButtonType;

import javax.swing.BorderFactory;

/**
 * A small button that shows mainly its icon (help, add).
 */
public class IconButton extends BaseButton {

	public IconButton() {
		super(ButtonType.ICON_BUTTON);
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}
}
