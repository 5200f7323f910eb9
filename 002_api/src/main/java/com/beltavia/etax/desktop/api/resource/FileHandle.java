/*
 * Settable file paired with a Swing action; getting the file may throw any Throwable.
 */
package com.beltavia.etax.desktop.api.resource;

import java.io.File;

import javax.swing.Action;

public interface FileHandle {
	File getFile() throws Throwable;
	void setFile(File file);
	Action getAction();
}
