// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

import java.io.File;
import java.util.List;

/**
 * A registered receiver's connection to its relay: opens transfer requests and fetches the files uploaded for them.
 */
public interface IReceiverSession {

	String getServerId();

	ServerListenerState getListenerState();

	TransferRequestBean createTransfer(String senderName, String reference, String note, String metadataJson,
			String[] allowedMimeTypes, int expirationDays, int maxSizeKb, int fileCount, boolean encrypted)
			throws Exception;

	void deleteTransferRequest(String requestId) throws Exception;

	/**
	 * @param requestId a request of this receiver; for any other key every file waiting for this receiver
	 */
	List<DownloadFileBean> getDownloads(String requestId) throws Exception;

	/**
	 * Writes the uploaded file, packed as document ZIP, to the target.
	 */
	void downloadFile(String transferId, File target) throws Exception;

	/**
	 * Unpacks a document ZIP into the folder: the documents and their {@code metadata.json}.
	 */
	List<File> decryptDocumentZip(File zip, File folder) throws Exception;

	/**
	 * The file was received: the relay drops it.
	 */
	void confirmDownload(String transferId) throws Exception;
}
