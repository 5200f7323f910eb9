package com.beltavia.etax.desktop.api.requests;

import java.util.List;

@FunctionalInterface
public interface RequestExecutor {
	void executeRequests(List<Request> requests);
}
