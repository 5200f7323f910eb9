package com.beltavia.etax.desktop.api.request;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataReferenceRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(DataReferenceRequest.class.getName());
	
	private DataModel data;
	
	public DataReferenceRequest(DataModel data) {
		this.data = data;
	}
	
	public DataModel getData() {
		return data;
	}
}
