package com.beltavia.etax.desktop.api.resource;

import java.io.InputStream;

/**
 * Opens a resource (e.g. a page of the Wegleitung) by its path.
 */
public interface ResourceStreamProvider {

	/**
	 * What an unknown path yields is up to the implementation.
	 */
	InputStream getResourceAsStream(String resourcePath);
}
