/*
 * Page request whose five values are set only by the constructor and read back through getters of
 * the same names: a string key, a data model scope, a label, a target string and a second data
 * model named tag.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapQrRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SnapQrRequest.class.getName());
	
	private String key;
	
	private DataModel scope;
	
	private String label;
	
	private String target;
	
	private DataModel tag;
	
	public SnapQrRequest(String key, DataModel scope, String label, String target, DataModel tag) {
		this.key = key;
		this.scope = scope;
		this.label = label;
		this.target = target;
		this.tag = tag;
	}
	
	public String getKey() {
		return key;
	}
	
	public DataModel getScope() {
		return scope;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getTarget() {
		return target;
	}
	
	public DataModel getTag() {
		return tag;
	}
}
