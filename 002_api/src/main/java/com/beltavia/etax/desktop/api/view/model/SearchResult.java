/*
 * Holds the path of hits leading to a match, together with the control and the domain path to
 * focus.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {

	/**
	 * Starts as an empty list, but setPath may replace it with null; getPath returns the live
	 * list, so adding to it changes this result.
	 */
	private List<SearchHit> path = new ArrayList<>();
	private String controlId;
	private String domainPathToFocus;

	public List<SearchHit> getPath() {
		return path;
	}

	public void setPath(List<SearchHit> path) {
		this.path = path;
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}

	public String getDomainPathToFocus() {
		return domainPathToFocus;
	}

	public void setDomainPathToFocus(String domainPathToFocus) {
		this.domainPathToFocus = domainPathToFocus;
	}

	@Override
	public String toString() {
		return "SearchResult [path=" + path + ", controlId=" + controlId + ", domainPathToFocus="
				+ domainPathToFocus + "]";
	}



}
