package com.beltavia.etax.desktop.api.requests;

import com.beltavia.core.datamodel.ScopeId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyScopeRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(KeyScopeRequest.class.getName());
	
	private String key;
	
	private ScopeId scope;
	
	public KeyScopeRequest(String key, ScopeId scope) {
		this.key = key;
		this.scope = scope;
	}
	
	public String getKey() {
		return key;
	}
	
	public ScopeId getScope() {
		return scope;
	}
}
