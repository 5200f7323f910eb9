package com.beltavia.etax.desktop.api.requests;

import com.beltavia.core.consistency.items.ConsistencyItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsistencyRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(ConsistencyRequest.class.getName());
	
	private ConsistencyItem consistencyItem;
	
	public ConsistencyRequest(ConsistencyItem consistencyItem) {
		this.consistencyItem = consistencyItem;
	}
	
	public ConsistencyItem getConsistencyItem() {
		return consistencyItem;
	}
}
