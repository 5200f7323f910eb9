package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.panels.MessageListPanel;
import com.beltavia.etax.desktop.components.statement.view.LinkButton;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of notifications (errors, warnings or pages not imported), one link per notification.
 */
public class NotificationList extends MessageListPanel {

	private static final long serialVersionUID = 1L;

	private final List<LinkButton> links = new ArrayList<>();

	public void setTitle(final String title) {
		setHeaderText(title);
	}

	public void addLink(final LinkButton link) {
		links.add(link);
		addMessage(link);
	}

	/**
	 * Scrolls the first notification into view and gives it the focus.
	 */
	public void selectFirst() {
		if (links.isEmpty()) {
			return;
		}
		final LinkButton first = links.get(0);
		EventQueue.invokeLater(() -> {
			first.scrollRectToVisible(new Rectangle(0, 0, first.getWidth(), first.getHeight()));
			first.requestFocusInWindow();
		});
	}
}
