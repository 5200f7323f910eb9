package com.beltavia.etax.desktop.components.widget;

import com.beltavia.etax.desktop.components.icon.shapes.PencilIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widget.button.LinkButton;

/**
 * Creates the links of the completeness check.
 */
public final class ButtonFactory {

	private ButtonFactory() {
	}

	/**
	 * Creates a link that leads to a field still to be filled in: a pencil and the text.
	 */
	public static LinkButton createLinkButton(final String text) {
		// Every link gets its own pencil, coloured from the palette at the time of the call.
		PencilIcon icon = new PencilIcon();
		icon.setColor(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
		LinkButton link = new LinkButton();
		link.setText(text);
		link.setIcon(icon);
		return link;
	}
}
