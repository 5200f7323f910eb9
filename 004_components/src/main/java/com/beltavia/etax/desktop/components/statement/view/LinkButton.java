package com.beltavia.etax.desktop.components.statement.view;

import com.beltavia.etax.desktop.components.button.IconMessageListButton;

/**
 * An entry of a notification list (an error, a warning or a page not imported) that leads to its place in the
 * declaration; its icon keeps the colour of its kind.
 */
public class LinkButton extends IconMessageListButton {

	private static final long serialVersionUID = 1L;
}
