package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.ScopeId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavigationRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(NavigationRequest.class.getName());
	
	private String key;
	
	private ScopeId scope;
	
	private boolean flag;
	
	public NavigationRequest(String key, ScopeId scope) {
		this.key = key;
		this.scope = scope;
	}
	
	public String getTemplateId() {
		return key;
	}
	
	public ScopeId getScope() {
		return scope;
	}
	
	public boolean isReplace() {
		return flag;
	}
	
	public void setReplace(boolean flag) {
		this.flag = flag;
	}
}
