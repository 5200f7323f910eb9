// Stand-in for the maker's Snap.Share receiver library (com.beltavia.pocket.jreceiver).
package com.beltavia.pocket.jreceiver.model;

/**
 * Whether the receiver reaches its relay.
 */
public enum ServerListenerState {
	CONNECTED,
	DISCONNECTED
}
