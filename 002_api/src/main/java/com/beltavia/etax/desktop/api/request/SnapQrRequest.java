package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.ScopeId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapQrRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SnapQrRequest.class.getName());
	
	private String key;
	
	private ScopeId scope;
	
	private String label;
	
	private String target;
	
	private ScopeId tag;
	
	public SnapQrRequest(String key, ScopeId scope, String label, String target, ScopeId tag) {
		this.key = key;
		this.scope = scope;
		this.label = label;
		this.target = target;
		this.tag = tag;
	}
	
	public String getKey() {
		return key;
	}
	
	public ScopeId getScope() {
		return scope;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getTarget() {
		return target;
	}
	
	public ScopeId getTag() {
		return tag;
	}
}
