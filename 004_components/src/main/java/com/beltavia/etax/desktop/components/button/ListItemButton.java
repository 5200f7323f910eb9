package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.theme.ButtonType;

import javax.swing.BorderFactory;

/**
 * The button at the right end of a list row (context menu, delete).
 */
public class ListItemButton extends BaseButton {

	public ListItemButton() {
		super(ButtonType.LIST_ITEM_BUTTON);
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}
}
