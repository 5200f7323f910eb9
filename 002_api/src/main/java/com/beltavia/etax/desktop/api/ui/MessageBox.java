/*
 * Modal messages come in four types; the overloads without a Window leave the choice of parent to
 * the implementation.
 */
package com.beltavia.etax.desktop.api.ui;

import java.awt.Window;

/**
 * Messages and questions to the user in modal dialogs.
 */
public interface MessageBox {

	enum MessageType {
		TYPE_INFO, TYPE_WARNING, TYPE_ERROR, TYPE_QUESTION
	}

	void showMessage(MessageType type, String title, String message);

	void showMessage(MessageType type, String title, String message, Window parent);

	/**
	 * Short name for the three-argument showMessage.
	 */
	default void show(final MessageType type, final String title, final String message) {
		showMessage(type, title, message);
	}

	/**
	 * Returns the user's answer as true or false.
	 */
	boolean confirm(String title, String message, Window parent);

	boolean confirmDelete(String formName, String fileName);

	boolean confirmDelete(String formName, String fileName, Window parent);
}
