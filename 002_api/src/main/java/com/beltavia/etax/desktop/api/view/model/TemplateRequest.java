/*
 * Plain bean of five request criteria, all null until set.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.List;

public class TemplateRequest {

	private String taxpayerId;
	private String scopeId;
	private List<String> templateIds;
	private String rootScopeId;
	private String language;

	public TemplateRequest() {
		super();
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTaxpayerId() {
		return taxpayerId;
	}

	public void setTaxpayerId(String taxpayerId) {
		this.taxpayerId = taxpayerId;
	}

	public List<String> getTemplateIds() {
		return templateIds;
	}

	public void setTemplateIds(List<String> templateIds) {
		this.templateIds = templateIds;
	}

	public String getRootScopeId() {
		return rootScopeId;
	}

	public void setRootScopeId(String rootScopeId) {
		this.rootScopeId = rootScopeId;
	}

	public String getScopeId() {
		return scopeId;
	}
	
	public void setScopeId(String scopeId) {
		this.scopeId = scopeId;
	}

	@Override
	public String toString() {
		// Prints only templateIds and rootScopeId, skipping each one when null. With templateIds
		// [a] and no root scope the output is TemplateRequest [templateIds=[a], ]; with both null
		// it is TemplateRequest []. taxpayerId, scopeId and language never appear.
		StringBuilder builder = new StringBuilder();
		builder.append("TemplateRequest [");
		if (templateIds != null) {
			builder.append("templateIds=");
			builder.append(templateIds);
			builder.append(", ");
		}
		if (rootScopeId != null) {
			builder.append("rootScopeId=");
			builder.append(rootScopeId);
		}
		builder.append("]");
		return builder.toString();
	}

}
