package com.beltavia.etax.desktop.components.subview;

import java.util.List;

/**
 * The view of the consistency messages of a page: a status line and one entry per message.
 */
public interface NotificationsSubView {

	void setStatusText(String statusText);

	/**
	 * Whether every message is solved.
	 */
	void setAllSolved(boolean allSolved);

	void setEntries(List<NotificationEntry> entries);

	void setVisible(boolean visible);
}
