/*
 * Identifies a hit by its template id and root scope id, while label and domainModelValue only
 * describe it.
 */
package com.beltavia.etax.desktop.api.view.model;

import java.util.Objects;

public class SearchHit {

	private String templateId;
	private String rootScopeId;
	private String label;
	private String domainModelValue;

	public SearchHit() {
		super();
	}
	public SearchHit(String templateId, String rootScopeId) {
		super();
		this.templateId = templateId;
		this.rootScopeId = rootScopeId;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getRootScopeId() {
		return rootScopeId;
	}
	public void setRootScopeId(String rootScopeId) {
		this.rootScopeId = rootScopeId;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	public String getDomainModelValue() {
		return domainModelValue;
	}
	public void setDomainModelValue(String domainModelValue) {
		this.domainModelValue = domainModelValue;
	}
	@Override
	public int hashCode() {
		// Only rootScopeId and templateId count, so changing either one while the hit is in a
		// HashSet or HashMap leaves it under the wrong hash.
		return Objects.hash(rootScopeId, templateId);
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass never equals a SearchHit.
		if (getClass() != obj.getClass())
			return false;
		SearchHit other = (SearchHit) obj;
		// Two hits that differ only in label or domainModelValue are equal, so a set keeps just
		// one of them.
		return Objects.equals(rootScopeId, other.rootScopeId) && Objects.equals(templateId, other.templateId);
	}
	@Override
	public String toString() {
		// Leaves out null fields and keeps the trailing separator; new SearchHit("T1", null)
		// prints SearchHit [templateId=T1, ].
		return "SearchHit ["
				+ (templateId != null ? "templateId=" + templateId + ", " : "")
				+ (rootScopeId != null ? "rootScopeId=" + rootScopeId + ", " : "")
				+ (label != null ? "label=" + label + ", " : "")
				+ (domainModelValue != null ? "domainModelValue=" + domainModelValue : "")
				+ "]";
	}

}
