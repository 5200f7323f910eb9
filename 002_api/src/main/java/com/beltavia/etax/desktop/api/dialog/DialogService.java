package com.beltavia.etax.desktop.api.dialog;

import java.awt.Window;

public interface DialogService {

	// Asks for confirmation without a window owner
	boolean confirm(String title, String message);
	// Asks for confirmation with the given window owner
	boolean confirmWithOwner(String title, String message, Window windowOwner);
	// Shows a message without a window owner
	void showMessage(DialogService.MessageType type, String title, String message);
	// Shows a message with the given window owner
	void showMessageWithOwner(DialogService.MessageType type, String title, String message, Window windowOwner);

	void showMessageWithOption(DialogService.MessageType messageType, String title, String message, boolean showOwnerWindow);

	boolean askYesNo(String title, String message, Window windowOwner);

	public static enum MessageType {
		TYPE_ERROR, TYPE_INFORMATION, TYPE_WARNING, TYPE_QUESTION;
	}

}
