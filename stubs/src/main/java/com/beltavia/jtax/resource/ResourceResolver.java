// Stand-in for the maker's jtax resource library (com.beltavia.jtax.resource).
package com.beltavia.jtax.resource;

import java.io.InputStream;

/**
 * Finds the resources (templates, texts) a report needs by name.
 */
public interface ResourceResolver {

	InputStream getResourceAsStream(String resourceName);

	String getResourceAsString(String resourceName, String encoding);
}
