// Stand-in for the maker's blob storage library (com.beltavia.blob.storage).
package com.beltavia.blob.storage;

import java.io.InputStream;

/**
 * A stored binary object opened for reading, with its metadata.
 */
public class BlobContent {

	private final InputStream content;

	private final BlobMetadata metadata;

	public BlobContent(final InputStream content, final BlobMetadata metadata) {
		this.content = content;
		this.metadata = metadata;
	}

	public InputStream getContent() {
		return content;
	}

	public BlobMetadata getMetadata() {
		return metadata;
	}
}
