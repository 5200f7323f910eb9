/*
 * Gives a Swing button one of two fixed looks chosen by ButtonStyle. setButtonStyle sets font,
 * background, text colour and border together, and the constructor calls it, so a new button
 * already has the general look.
 */
package com.beltavia.etax.desktop.components.widgets.buttons;

import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A command button of a page: a primary button is filled with the main colour, a general one is framed.
 */
public class CommandButton extends JButton {

	private static final long serialVersionUID = 1L;

	/**
	 * The look of the button.
	 */
	public enum ButtonStyle {
		PRIMARY, GENERAL
	}

	/**
	 * Used by both styles: it is the fill and border of a primary button, and the text and border
	 * of a general one.
	 */
	private static final Color MAIN = new Color(0x1F5FA8);

	private ButtonStyle buttonStyle = ButtonStyle.GENERAL;

	public CommandButton() {
		super();
		setFocusPainted(false);
		setButtonStyle(ButtonStyle.GENERAL);
	}

	public void setButtonStyle(final ButtonStyle buttonStyle) {
		// A null style falls back to GENERAL, so getButtonStyle never returns null.
		this.buttonStyle = buttonStyle == null ? ButtonStyle.GENERAL : buttonStyle;
		boolean primary = this.buttonStyle == ButtonStyle.PRIMARY;
		setFont(FontFactory.getFont(primary ? TextStyle.PRIMARY_BUTTON : TextStyle.REGULAR_BUTTON));
		// Makes the button paint the background set below.
		setOpaque(true);
		setBackground(primary ? MAIN : Color.white);
		setForeground(primary ? Color.white : MAIN);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(MAIN),
				BorderFactory.createEmptyBorder(6, 16, 6, 16)));
	}

	public ButtonStyle getButtonStyle() {
		return buttonStyle;
	}
}
