/*
 * A list row with a flat face: the theme's background fills the whole row, and a one-pixel
 * separator runs along its bottom.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ButtonType;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * One row of a {@link MessageListPanel}: an icon and a message, with a line below.
 */
public class MessageListButton extends BaseButton {

	public MessageListButton() {
		super(ButtonType.MESSAGE_LIST_BUTTON);
		setHorizontalAlignment(SwingConstants.LEADING);
		setBorder(BorderFactory.createEmptyBorder(10, 8, 10, 8));
		setTextStyle(TextStyle.SMALL);
	}

	@Override
	protected void paintBackground(final Graphics2D g2) {
		final Color background = getColorTheme().getBackground(getModel());
		if (background != null) {
			g2.setColor(background);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
		// Drawn at height minus one, the last pixel row, across the full width. Rows stacked in a
		// list therefore show one line between each pair.
		final Color separator = getColorTheme().getSeparator();
		if (separator != null) {
			g2.setColor(separator);
			g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}
	}
}
