/*
 * Snap.Share service in transfer terms. Implementers supply createTransfer, deleteTransfer and
 * downloadFiles, and the default methods map the SnapshareService calls onto them one to one.
 * createSession hands back the TransferRequest itself, which is a SnapshareSession.
 */
package com.beltavia.etax.desktop.api.snapshare;

import com.beltavia.pocket.jreceiver.model.DownloadFileBean;

import java.io.File;
import java.io.IOException;
import java.util.function.BiConsumer;

public interface ISnapshareService extends SnapshareService {
	TransferRequest createTransfer(String senderName, String reference, String note) throws IOException;
	
	void deleteTransfer(String transferOwner, String requestId);

	boolean downloadFiles(String requestId, BiConsumer<DownloadFileBean, File> accept) throws IOException;

	@Override
	default SnapshareSession createSession(final String senderName, final String reference, final String note) throws IOException {
		return createTransfer(senderName, reference, note);
	}

	@Override
	default void cancelRequest(final String transferOwner, final String requestId) {
		deleteTransfer(transferOwner, requestId);
	}

	@Override
	default boolean receiveFiles(final String declarationId, final BiConsumer<DownloadFileBean, File> accept) throws IOException {
		return downloadFiles(declarationId, accept);
	}
}
