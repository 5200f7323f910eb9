// Stand-in for the maker's jtax print library (com.beltavia.jtax.print).
package com.beltavia.jtax.print;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the content of an attachment (by its blob id) for printing or submitting.
 */
public interface AttachmentStreamProvider {

	InputStream openAttachment(String attachmentId) throws IOException;
}
