/*
 * Page request carrying any state object; getState returns it unchanged with whatever type the
 * sender used.
 */
package com.beltavia.etax.desktop.api.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageStateRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(PageStateRequest.class.getName());
	
	private Object value;
	
	public PageStateRequest(Object value) {
		this.value = value;
	}
	
	public Object getState() {
		return value;
	}
	
}
