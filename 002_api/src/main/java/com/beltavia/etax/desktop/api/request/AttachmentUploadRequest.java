/*
 * Page request naming an attachment by key inside a data model scope. Both values are set once by
 * the constructor and only read afterwards.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttachmentUploadRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(AttachmentUploadRequest.class.getName());
	
	private String key;
	
	private DataModel scope;
	
	public AttachmentUploadRequest(String key, DataModel scope) {
		this.key = key;
		this.scope = scope;
	}
	
	public String getKey() {
		return key;
	}
	
	public DataModel getScope() {
		return scope;
	}
}
