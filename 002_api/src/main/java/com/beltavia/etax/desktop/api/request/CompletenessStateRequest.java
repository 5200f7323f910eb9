/*
 * Page request carrying a single completeness flag, set at construction and read through
 * isComplete.
 */
package com.beltavia.etax.desktop.api.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompletenessStateRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(CompletenessStateRequest.class.getName());
	
	/**
	 * The value that isComplete returns.
	 */
	private boolean flag;
	
	public CompletenessStateRequest(boolean flag) {
		this.flag = flag;
	}
	
	public boolean isComplete() {
		return flag;
	}
}
