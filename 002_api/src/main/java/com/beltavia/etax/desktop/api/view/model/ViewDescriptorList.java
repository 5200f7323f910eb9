package com.beltavia.etax.desktop.api.view.model;

import java.util.ArrayList;
import java.util.List;

public class ViewDescriptorList {
	
	private List<ViewDescriptorItem> items = new ArrayList<>();
	private int count;

	public List<ViewDescriptorItem> getItems() {
		return items;
	}

	public void setItems(List<ViewDescriptorItem> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
