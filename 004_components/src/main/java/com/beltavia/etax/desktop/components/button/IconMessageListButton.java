package com.beltavia.etax.desktop.components.button;

/**
 * A message row whose icon keeps its own colour (error, warning and info badges).
 */
public class IconMessageListButton extends MessageListButton {

	@Override
	protected void updateIconColor() {
		// the badge icons bring their own colour
	}
}
