/*
 * Page request passing one DataNode to its receiver. The node is kept as given and returned by
 * getData.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataReferenceRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(DataReferenceRequest.class.getName());
	
	private DataNode data;
	
	public DataReferenceRequest(DataNode data) {
		this.data = data;
	}
	
	public DataNode getData() {
		return data;
	}
}
