package com.beltavia.etax.desktop.api.snapshare;

import com.beltavia.etax.desktop.api.session.SessionInfo;

/**
 * An open Snap.Share request: the phone app scans it (as QR code) and uploads its files for it.
 */
public interface SnapshareSession extends SessionInfo {

	String getRequestId();
}
