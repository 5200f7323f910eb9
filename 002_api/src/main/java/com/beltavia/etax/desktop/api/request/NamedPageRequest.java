/*
 * Page request naming a page; getPageName returns the key given to the constructor.
 */
package com.beltavia.etax.desktop.api.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NamedPageRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(NamedPageRequest.class.getName());
	
	private String key;
	
	public NamedPageRequest(String key) {
		this.key = key;
	}
	
	public String getPageName() {
		return key;
	}
}
