/*
 * Page request for an import named by key in a data model scope, with extra properties. The map is
 * stored as passed, so later changes by the caller show through getProperties.
 */
package com.beltavia.etax.desktop.api.request;

import java.util.Map;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ImportRequest.class.getName());
	
	private String key;
	
	private DataModel scope;
	
	private Map<String, Object> properties;

	public ImportRequest(String key, DataModel scope, Map<String, Object> properties) {
		this.key = key;
		this.scope = scope;
		this.properties = properties;
	}
	
	public String getKey() {
		return key;
	}
	
	public DataModel getScope() {
		return scope;
	}
	
	public Map<String, Object> getProperties() {
		return properties;
	}
}
