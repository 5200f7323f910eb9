/*
 * Page request wrapping one ConsistencyItem. The item is stored by the constructor and returned
 * unchanged by getItem, and a null item is stored as it is.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.consistency.items.ConsistencyItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsistencyItemRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ConsistencyItemRequest.class.getName());
	
	private ConsistencyItem consistencyItem;
	
	public ConsistencyItemRequest(ConsistencyItem consistencyItem) {
		this.consistencyItem = consistencyItem;
	}
	
	public ConsistencyItem getItem() {
		return consistencyItem;
	}
}
