package com.beltavia.etax.desktop.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * Loads resources relative to a class (see {@link ResourceLocator}).
 */
public class ClassResourceLoader extends ResourceLocator {

	public ClassResourceLoader(final Class clazz) {
		super(clazz);
	}

	public InputStream getResourceAsStream(final String resourceName) {
		return getResourceStream(resourceName);
	}

	/**
	 * The resource as text in the given encoding, or {@code null} if there is no such resource.
	 */
	public String getResourceAsString(final String resourceName, final String encoding) {
		try (InputStream in = getResourceStream(resourceName)) {
			return in == null ? null : new String(in.readAllBytes(), Charset.forName(encoding));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
