/*
 * A context-menu entry with a flat face, small text, and its content aligned to the leading edge.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ButtonType;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

/**
 * One entry (icon and text) of a {@link PopupMenu}.
 */
public class ContextMenuButton extends BaseButton {

	public ContextMenuButton() {
		super(ButtonType.CONTEXT_MENU_BUTTON);
		setHorizontalAlignment(SwingConstants.LEADING);
		setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		setTextStyle(TextStyle.SMALL);
	}

	/**
	 * Fills the whole rectangle with no rounding and no border, so neighbouring entries join
	 * without gaps and the hover colour reaches the menu edges.
	 */
	@Override
	protected void paintBackground(final java.awt.Graphics2D g2) {
		final java.awt.Color background = getColorTheme().getBackground(getModel());
		if (background != null) {
			g2.setColor(background);
			g2.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
