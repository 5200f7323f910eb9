/*
 * A page request with no fields of its own, so only its type tells a handler what is asked.
 */
package com.beltavia.etax.desktop.api.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapshareRefreshRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SnapshareRefreshRequest.class.getName());

}
