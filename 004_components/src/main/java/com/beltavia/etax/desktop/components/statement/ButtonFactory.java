package com.beltavia.etax.desktop.components.statement;

import com.beltavia.core.consistency.Severity;
import com.beltavia.etax.desktop.components.icon.shapes.ArrowIcon;
import com.beltavia.etax.desktop.components.statement.view.LinkButton;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;

import javax.swing.Icon;

/**
 * Creates the links of the notification lists.
 */
public final class ButtonFactory {

	private ButtonFactory() {
	}

	/**
	 * Creates a link that leads to a page (e.g. a page not imported): an arrow and the text.
	 */
	public static LinkButton createLink(final String text) {
		ArrowIcon icon = new ArrowIcon();
		icon.setColor(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
		return createLink(text, icon);
	}

	/**
	 * Creates a link that leads to a consistency problem: the badge of its severity and the message.
	 */
	public static LinkButton createLink(final String text, final Severity severity) {
		final Icon icon;
		switch (severity) {
			case ERROR:
				icon = ComponentFactory.createAlertBadgeIcon();
				break;
			case WARNING:
				icon = ComponentFactory.createWarningBadgeIcon();
				break;
			default:
				icon = ComponentFactory.createInfoBadgeIcon();
				break;
		}
		return createLink(text, icon);
	}

	private static LinkButton createLink(final String text, final Icon icon) {
		LinkButton link = new LinkButton();
		link.setText(text);
		link.setIcon(icon);
		return link;
	}
}
