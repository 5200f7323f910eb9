/*
 * Page request describing an attachment to delete: its key, label and tag, and the data model
 * scope it belongs to. All four values are set only by the constructor and exposed through
 * getters.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeleteAttachmentRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(DeleteAttachmentRequest.class.getName());
	
	private String key;
	
	private String label;
	
	private String tag;
	
	private DataModel scope;
	
	public DeleteAttachmentRequest(String key, String label, String tag, DataModel scope) {
		this.key = key;
		this.label = label;
		this.tag = tag;
		this.scope = scope;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String getTag() {
		return tag;
	}
	
	public DataModel getScope() {
		return scope;
	}
}
