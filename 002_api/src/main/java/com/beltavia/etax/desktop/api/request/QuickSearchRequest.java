/*
 * Page request for a quick search: a key, the target SubviewRenderer, the owning ComponentArranger
 * and an index. All four are set once by the constructor. No nulls or index range are checked
 * here, so the receiver has to handle them.
 */
package com.beltavia.etax.desktop.api.request;

import com.beltavia.etax.desktop.api.view.model.ComponentArranger;
import com.beltavia.etax.desktop.api.view.model.SubviewRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuickSearchRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(QuickSearchRequest.class.getName());
	
	private String key;
	
	private SubviewRenderer target;
	
	private ComponentArranger owner;
	
	private int index;
	
	public QuickSearchRequest(String key, SubviewRenderer target, ComponentArranger owner, int index) {
		this.key = key;
		this.target = target;
		this.owner = owner;
		this.index = index;
	}
	
	public String getKey() {
		return key;
	}
	
	public SubviewRenderer getTarget() {
		return target;
	}
	
	public ComponentArranger getOwner() {
		return owner;
	}
	
	public int getIndex() {
		return index;
	}
}
