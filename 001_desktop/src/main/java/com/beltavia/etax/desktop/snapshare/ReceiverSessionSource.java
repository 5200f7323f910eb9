/*
 * Factory for receiver sessions; SnapshareServiceImpl keeps the one it gets.
 */
package com.beltavia.etax.desktop.snapshare;

import com.beltavia.pocket.jreceiver.model.IReceiverSession;

public interface ReceiverSessionSource
{
    IReceiverSession createSession();
}
