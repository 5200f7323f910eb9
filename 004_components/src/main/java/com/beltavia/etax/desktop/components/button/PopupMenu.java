/*
 * Wraps a JPopupMenu whose single child is a vertical panel of ContextMenuButton entries. Each
 * entry added gets a listener that hides the menu after its own action.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A context menu made of {@link ContextMenuButton}s; choosing an entry closes it.
 */
public class PopupMenu {

	private final JPopupMenu popup;
	private final JPanel itemPanel;

	public PopupMenu() {
		popup = new JPopupMenu();
		popup.setBorder(BorderFactory.createLineBorder(
				ColorPalette.getInstance().getColor(ColorRole.CONTEXT_MENU_BUTTON_SEPARATOR)));
		itemPanel = new JPanel();
		itemPanel.setLayout(new BoxLayout(itemPanel, BoxLayout.Y_AXIS));
		itemPanel.setBackground(ColorPalette.getInstance().getColor(ColorRole.CONTEXT_MENU_BUTTON));
		popup.add(itemPanel);
	}

	public void addItem(final ContextMenuButton item) {
		item.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Added to each entry, so every choice closes the menu. It is registered after the
		// listeners already on the item, before any added later.
		final ActionListener closer = e -> hide();
		item.addActionListener(closer);
		itemPanel.add(item);
	}

	public void show(final Component invoker, final int x, final int y) {
		// Packing before each show sizes the menu to the entries added since it was last shown.
		popup.pack();
		popup.show(invoker, x, y);
	}

	public void hide() {
		popup.setVisible(false);
	}

	public boolean isVisible() {
		return popup.isVisible();
	}
}
