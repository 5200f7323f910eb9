package com.beltavia.etax.desktop.api.requests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(ValueRequest.class.getName());
	
	private Object value;
	
	public ValueRequest(Object value) {
		this.value = value;
	}
	
	public Object getValue() {
		return value;
	}
	
}
