package com.beltavia.etax.desktop.api.view.model;

import java.util.ArrayList;
import java.util.List;

public class FindViewsByKeywordItem {

	private List<ViewDescriptorItem> path = new ArrayList<>();
	private String controlId;
	private String domainPathToFocus;

	public List<ViewDescriptorItem> getPath() {
		return path;
	}

	public void setPath(List<ViewDescriptorItem> path) {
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
		return "FindViewsByKeywordItem [path=" + path + ", controlId=" + controlId + ", domainPathToFocus="
				+ domainPathToFocus + "]";
	}



}
