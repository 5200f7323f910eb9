/*
 * Page request for the securities subview: an int key, a search text, a search filter and the
 * title provider that shows the results. The constructor sets all four, and nothing changes them
 * afterwards.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.etax.desktop.api.view.model.SecurityTitleProvider;
import com.beltavia.kursliste.api.SearchFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecuritiesSubviewRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(SecuritiesSubviewRequest.class.getName());
	
	private int code;
	
	private String message;
	
	private SearchFilter data;
	
	private SecurityTitleProvider detail;

	public SecuritiesSubviewRequest(int code, String message, SearchFilter data, SecurityTitleProvider detail) {
		this.code = code;
		this.message = message;
		this.data = data;
		this.detail = detail;
	}
	
	/**
	 * Returns the constructor's first argument; SecuritySearchRequest passes its tax year here, so
	 * for that subclass this is the tax year.
	 */
	public int getListKey() {
		return code;
	}
	
	public String getSearchText() {
		return message;
	}
	
	public SearchFilter getFilter() {
		return data;
	}
	
	public SecurityTitleProvider getTarget() {
		return detail;
	}
}
