/*
 * Page request whose result is set on it: getUnimportedPages returns null until setResult stores
 * an array, and then returns that same array, not a copy.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.etax.desktop.api.view.model.UnimportedPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnimportedPagesRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(UnimportedPagesRequest.class.getName());
	
	private UnimportedPage[] items;

	public UnimportedPage[] getUnimportedPages() {
		return items;
	}
	
	public void setResult(UnimportedPage[] items) {
		this.items = items;
	}
}
