package com.beltavia.etax.desktop.api.requests;

import com.beltavia.core.datamodel.DataModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(DataRequest.class.getName());
	
	private DataModel data;
	
	public DataRequest(DataModel data) {
		this.data = data;
	}
	
	public DataModel getData() {
		return data;
	}
}
