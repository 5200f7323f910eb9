package com.beltavia.etax.desktop.api.requests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlagRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(FlagRequest.class.getName());
	
	private boolean flag;
	
	public FlagRequest(boolean flag) {
		this.flag = flag;
	}
	
	public boolean isFlag() {
		return flag;
	}
}
