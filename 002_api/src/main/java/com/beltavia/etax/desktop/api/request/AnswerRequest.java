/*
 * A page request that carries no data of its own.
 */
package com.beltavia.etax.desktop.api.request;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnswerRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(AnswerRequest.class.getName());

}
