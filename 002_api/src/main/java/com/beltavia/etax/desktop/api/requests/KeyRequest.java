package com.beltavia.etax.desktop.api.requests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(KeyRequest.class.getName());
	
	private String key;
	
	public KeyRequest(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}
}
