package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.ScopeId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueChangeRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ValueChangeRequest.class.getName());
	
	private String key;
	
	private ScopeId scope;
	
	public ValueChangeRequest(String key, ScopeId scope) {
		this.key = key;
		this.scope = scope;
	}
	
	public String getTemplateId() {
		return key;
	}
	
	public ScopeId getScope() {
		return scope;
	}
}
