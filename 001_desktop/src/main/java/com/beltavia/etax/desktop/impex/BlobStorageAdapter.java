/*
 * Adapts the blob storage interface to the import session, so blobs such as attachment documents
 * go through the session's declaration DAO. writeBlob stores the content under a new random id for
 * the session's current declaration and records its metadata in the session. openBlob reads the
 * bytes back for that same declaration and pairs them with the recorded metadata. The namespace
 * argument is not used by either, and both need the session to hold a declaration, since they read
 * its id.
 */
package com.beltavia.etax.desktop.impex;

import com.beltavia.blob.storage.BlobContent;
import com.beltavia.blob.storage.BlobMetadata;
import com.beltavia.blob.storage.BlobStorage;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * blob storage for reading or writing binary objects, e.g. the blobs 
 * that represent the PDF documents for the attachments, through the 
 * dao of the import session.
 */
class BlobStorageAdapter implements BlobStorage
{
	//--- creation -------------------------------------------------
	public BlobStorageAdapter( ImportDataSession importSession)
	{
		this.importSession = importSession;
	}

	//--- operations -----------------------------------------------
	public String writeBlob( InputStream content, String namespace, BlobMetadata meta) throws IOException
	{
		// A fresh random id per call means writing the same content twice yields two distinct
		// blobs, and the returned id is the only handle for reading it back.
		String blobId = UUID.randomUUID().toString();
		String declarationId = importSession.getDeclaration().getId();
		importSession.getDeclarationDao().writeBlob( declarationId, blobId, content);
		// Metadata is recorded only after the DAO write returns, so a failed write leaves no
		// session entry for the id.
		importSession.putAttachmentBlob( blobId, meta);
		return blobId;
	}

	public void updateBlobMetadata(String id, String namespace, BlobMetadata meta) throws IOException
	{
	}

	public BlobContent openBlob(String id, String namespace) throws IOException
	{
		TaxDeclarationDAO taxDeclarationDAO = importSession.getDeclarationDao();
		String declarationId = importSession.getDeclaration().getId();
		// The whole blob is buffered in memory and then wrapped in a new input stream, so a large
		// attachment costs its full size in heap.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		taxDeclarationDAO.readBlob( declarationId, id, out);
		out.close();

		// Metadata comes from the session entry that writeBlob recorded, not from the DAO.
		BlobMetadata blobMetadata = importSession.getAttachmentBlobs().get( id);
		return new BlobContent( new ByteArrayInputStream( out.toByteArray()), blobMetadata);
	}

	public BlobContent openBlobRange(String id, String namespace, long from, long length) throws IOException
	{
		return null;
	}

	public boolean isBlobPresent(String id, String namespace) throws IOException
	{
		return false;
	}

	public Iterator<String> listBlobIds(String namespace) throws IOException
	{
		return null;
	}

	//--- internals ------------------------------------------------
	/**
	 * the corresponding import session, that has access to all attachment 
	 * meta data.
	 */
	private ImportDataSession importSession;

	private static final Logger logger = LoggerFactory.getLogger(BlobStorageAdapter.class.getName());
}
