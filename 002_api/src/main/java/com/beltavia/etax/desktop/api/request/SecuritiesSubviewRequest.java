package com.beltavia.etax.desktop.api.request;

import com.beltavia.common.data.StatusData;
import com.beltavia.etax.desktop.api.view.model.SecurityTitleProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecuritiesSubviewRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SecuritiesSubviewRequest.class.getName());
	
	private int code;
	
	private String message;
	
	private StatusData data;
	
	private SecurityTitleProvider detail;

	public SecuritiesSubviewRequest(int code, String message, StatusData data, SecurityTitleProvider detail) {
		this.code = code;
		this.message = message;
		this.data = data;
		this.detail = detail;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
	
	public StatusData getData() {
		return data;
	}
	
	public SecurityTitleProvider getDetail() {
		return detail;
	}
}
