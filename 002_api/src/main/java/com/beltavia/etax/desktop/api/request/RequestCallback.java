/*
 * Single-method callback that receives a batch of page requests; it can be written as a lambda.
 */
package com.beltavia.etax.desktop.api.request;

import java.util.List;

@FunctionalInterface
public interface RequestCallback {
	void executeRequests(List<PageRequest> requests);
}
