/*
 * Passes a string key and a data model scope straight to the NavigationRequest it extends, and
 * adds no state or behaviour of its own.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchItemRequest extends NavigationRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SearchItemRequest.class.getName());

	public SearchItemRequest(String key, DataModel scope) {
		super(key, scope);
	}

}
