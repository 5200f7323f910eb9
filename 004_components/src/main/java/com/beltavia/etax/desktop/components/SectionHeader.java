package com.beltavia.etax.desktop.components;

import com.beltavia.taxcloud.declaration.help.HelpInfo;

import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The heading part that the sections of a page share: it shows the help of a section in a popup below the
 * section's help link.
 */
public class SectionHeader {

	private HelpPopup popup;

	/**
	 * Shows the given help below the anchor, within the bounds of the anchor's window.
	 */
	public void showHelp(final HelpInfo help, final JComponent anchor) {
		if (popup != null) {
			popup.hidePopup();
		}
		Window window = SwingUtilities.getWindowAncestor(anchor);
		Rectangle bounds = window != null ? window.getBounds() : anchor.getGraphicsConfiguration().getBounds();
		popup = new HelpPopup(bounds);
		popup.setTitle(help.getTitle());
		popup.setHelpText(help.getText());
		popup.showPopup(anchor, 0, 0);
	}
}
