package com.beltavia.etax.desktop.components;

/**
 * Opens the document behind a thumbnail (the declaration, the receipt, an attachment).
 */
public interface OpenHandler {

	void open();
}
