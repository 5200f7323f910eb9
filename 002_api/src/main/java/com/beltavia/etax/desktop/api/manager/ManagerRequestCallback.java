package com.beltavia.etax.desktop.api.manager;

import java.util.List;

/**
 * Receives the requests to the declaration manager.
 */
public interface ManagerRequestCallback {

	void handle(List<ManagerRequest> requests);
}
