package com.beltavia.etax.desktop.components.widget.button;

import com.beltavia.etax.desktop.components.button.MessageListButton;

/**
 * An entry of the completeness check that leads to a place in the declaration: an icon and a text, one row of a
 * message list.
 */
public class LinkButton extends MessageListButton {

	/**
	 * Adds nothing to the message list button; it only gives these links their own type.
	 */
	private static final long serialVersionUID = 1L;
}
