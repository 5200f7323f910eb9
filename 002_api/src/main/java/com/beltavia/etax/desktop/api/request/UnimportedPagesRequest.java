package com.beltavia.etax.desktop.api.request;

import com.beltavia.etax.desktop.api.view.model.ViewDescriptorList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UnimportedPagesRequest implements PageRequest {
	
	private static final Logger log = LoggerFactory.getLogger(UnimportedPagesRequest.class.getName());
	
	private ViewDescriptorList[] items;

	public ViewDescriptorList[] getItems() {
		return items;
	}
	
	public void setItems(ViewDescriptorList[] items) {
		this.items = items;
	}
}
