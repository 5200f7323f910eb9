/*
 * Dated item that also exposes its content as an input stream.
 */
package com.beltavia.etax.desktop.api.document;

import java.io.InputStream;

public interface DatedContent extends DatedItem {

	InputStream getContent();
}
