/*
 * Names seven kinds of button as plain constants that carry no fields or behaviour.
 */
package com.beltavia.etax.desktop.components.theme;

/**
 * The Enum ButtonType.
 *
 *
 */
public enum ButtonType {
	PRIMARY_BUTTON, SECONDARY_BUTTON, ICON_BUTTON, LIST_ITEM_BUTTON, CONTEXT_MENU_BUTTON, MESSAGE_LIST_BUTTON, CHECKBOX_RADIO_BUTTON;
}
