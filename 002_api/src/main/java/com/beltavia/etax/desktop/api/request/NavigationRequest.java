/*
 * Page request to go to a template id within a data model scope.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(NavigationRequest.class.getName());
	
	private String key;
	
	private DataModel scope;
	
	/**
	 * Starts false and changes only through setReplace, so a request built by the constructor
	 * alone returns false from isReplace.
	 */
	private boolean flag;
	
	public NavigationRequest(String key, DataModel scope) {
		this.key = key;
		this.scope = scope;
	}
	
	public String getTemplateId() {
		return key;
	}
	
	public DataModel getScope() {
		return scope;
	}
	
	public boolean isReplace() {
		return flag;
	}
	
	public void setReplace(boolean flag) {
		this.flag = flag;
	}
}
