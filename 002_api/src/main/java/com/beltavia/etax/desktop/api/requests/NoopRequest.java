package com.beltavia.etax.desktop.api.requests;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoopRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(NoopRequest.class.getName());

}
