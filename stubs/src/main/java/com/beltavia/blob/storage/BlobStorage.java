// Stand-in for the maker's blob storage library (com.beltavia.blob.storage).
package com.beltavia.blob.storage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * A store of binary objects, by id within a namespace.
 */
public interface BlobStorage {

	String writeBlob(InputStream content, String namespace, BlobMetadata meta) throws IOException;

	void updateBlobMetadata(String id, String namespace, BlobMetadata meta) throws IOException;

	BlobContent openBlob(String id, String namespace) throws IOException;

	BlobContent openBlobRange(String id, String namespace, long from, long length) throws IOException;

	boolean isBlobPresent(String id, String namespace) throws IOException;

	Iterator<String> listBlobIds(String namespace) throws IOException;
}
