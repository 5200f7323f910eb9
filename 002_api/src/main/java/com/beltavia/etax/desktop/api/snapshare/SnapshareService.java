package com.beltavia.etax.desktop.api.snapshare;

import com.beltavia.pocket.jreceiver.model.DownloadFileBean;

import java.io.File;
import java.io.IOException;
import java.util.function.BiConsumer;

/**
 * Snap.Share as the editor uses it: open a request for an attachment, cancel it, receive the uploaded files.
 */
public interface SnapshareService {

	SnapshareSession createSession(String senderName, String reference, String note) throws IOException;

	void cancelRequest(String transferOwner, String requestId);

	/**
	 * Hands each uploaded file waiting for the receiver to the consumer.
	 *
	 * @return whether there were files
	 */
	boolean receiveFiles(String declarationId, BiConsumer<DownloadFileBean, File> accept) throws IOException;
}
