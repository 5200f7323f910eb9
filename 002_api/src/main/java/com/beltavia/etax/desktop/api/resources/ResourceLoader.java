/*
 * Declares a single-method abstraction that opens a resource, given by path, as an input stream.
 */
package com.beltavia.etax.desktop.api.resources;

import java.io.InputStream;

public interface ResourceLoader {
	InputStream openStream(String path);
}
