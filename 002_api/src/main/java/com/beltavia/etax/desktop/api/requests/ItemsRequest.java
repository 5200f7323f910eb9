package com.beltavia.etax.desktop.api.requests;

import com.beltavia.etax.desktop.api.view.model.ViewDescriptorList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemsRequest implements Request {
	
	private static final Logger log = LoggerFactory.getLogger(ItemsRequest.class.getName());
	
	private ViewDescriptorList[] items;

	public ViewDescriptorList[] getItems() {
		return items;
	}
	
	public void setItems(ViewDescriptorList[] items) {
		this.items = items;
	}
}
