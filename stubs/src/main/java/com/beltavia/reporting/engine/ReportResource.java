// Stand-in for the maker's reporting engine (com.beltavia.reporting.engine).
package com.beltavia.reporting.engine;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * One output of a report task (a PDF or the data XML) with its properties ({@code keyResourceType}).
 */
public class ReportResource implements Closeable {

	private final byte[] content;

	private final Map<String, Object> properties = new HashMap<>();

	public ReportResource(final String resourceType, final String contentType, final byte[] content) {
		this.content = content;
		properties.put("keyResourceType", resourceType);
		properties.put("keyContentType", contentType);
	}

	public InputStream getContent() {
		return new ByteArrayInputStream(content);
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	@Override
	public void close() {
	}
}
