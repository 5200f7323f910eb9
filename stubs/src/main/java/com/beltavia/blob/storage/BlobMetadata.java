// Stand-in for the maker's blob storage library (com.beltavia.blob.storage).
package com.beltavia.blob.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * The properties of a stored binary object (file name, content type, length, ...), as text.
 */
public class BlobMetadata {

	private final Map<String, String> properties = new HashMap<>();

	public String getProperty(final String name) {
		return properties.get(name);
	}

	public void setProperty(final String name, final Object value) {
		properties.put(name, value == null ? null : String.valueOf(value));
	}

	public void setFileName(final String fileName) {
		setProperty("filename", fileName);
	}
}
