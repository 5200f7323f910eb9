/*
 * Holds one page of search hits and a count. The list starts empty, and the count is set on its
 * own rather than taken from the list's size.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.ArrayList;
import java.util.List;

public class UnimportedPage {
	
	private List<SearchHit> items = new ArrayList<>();
	private int count;

	public List<SearchHit> getItems() {
		return items;
	}

	public void setItems(List<SearchHit> items) {
		this.items = items;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
