// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

import com.beltavia.pocket.jreceiver.impl.FolderReceiverSession;
import com.beltavia.pocket.jreceiver.model.exceptions.ErrUnauthorized;

import java.io.IOException;

/**
 * Opens the receiver's session with its relay, registering the receiver first when it has no credentials.
 */
public final class ReceiverSessionFactory {

	private ReceiverSessionFactory() {
	}

	public static IReceiverSession newSession(final IReceiverConfiguration configuration) throws ErrUnauthorized, IOException {
		return FolderReceiverSession.open(configuration);
	}
}
