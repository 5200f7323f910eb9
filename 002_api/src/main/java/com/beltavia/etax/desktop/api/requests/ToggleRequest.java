package com.beltavia.etax.desktop.api.requests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToggleRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(ToggleRequest.class.getName());
	
	private boolean enabled;
	
	public ToggleRequest(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
