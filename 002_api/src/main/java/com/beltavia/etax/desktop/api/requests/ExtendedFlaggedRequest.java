package com.beltavia.etax.desktop.api.requests;

import com.beltavia.core.datamodel.ScopeId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExtendedFlaggedRequest extends FlaggedRequest {
	
	private static final Logger log = LoggerFactory.getLogger(ExtendedFlaggedRequest.class.getName());

	public ExtendedFlaggedRequest(String key, ScopeId scope) {
		super(key, scope);
	}

}
