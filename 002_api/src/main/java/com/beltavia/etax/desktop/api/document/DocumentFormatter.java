/*
 * Turns documents and names into display strings, optionally with a flag or format arguments, and
 * builds DocumentEntry instances.
 */
package com.beltavia.etax.desktop.api.document;

import com.beltavia.taxcloud.model.Document;
import com.beltavia.taxcloud.model.document.DocumentEntry;

public interface DocumentFormatter {
	String formatDocument(Document document);
	
	String formatName(String name);
	
	String formatNameWithFlag(String name, boolean flag);
	
	String formatNameWithArgs(String name, Object... args);
	
	DocumentEntry createDocument(String name, String type, String desc);
}
