/*
 * Page request carrying a single flag fixed at construction; isOfficial returns that flag, which
 * is stored under the name enabled.
 */
package com.beltavia.etax.desktop.api.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmissionStateRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SubmissionStateRequest.class.getName());
	
	private boolean enabled;
	
	public SubmissionStateRequest(boolean enabled) {
		this.enabled = enabled;
	}
	
	public boolean isOfficial() {
		return enabled;
	}
}
