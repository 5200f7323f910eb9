/*
 * Holds the same fields as TaxDeclarationDto except the data model, with the id named
 * declarationId. This class does no conversion between the two, so a field added to one is not
 * carried over to the other.
 */
package com.beltavia.etax.desktop.api.storage;

import java.util.Date;
import java.util.Map;

/**
 * What a declaration list shows of a stored declaration, without its data model.
 */
public class TaxDeclarationMetaData {

	private String declarationId;

	private String domainModelId;

	/**
	 * Stored and returned by reference, so edits through the getter change this object's map.
	 */
	private Map<String, Object> metaData;

	private Date createdAt;

	private Date lastModified;

	public String getDeclarationId() {
		return declarationId;
	}

	public void setDeclarationId(final String declarationId) {
		this.declarationId = declarationId;
	}

	public String getDomainModelId() {
		return domainModelId;
	}

	public void setDomainModelId(final String domainModelId) {
		this.domainModelId = domainModelId;
	}

	public Map<String, Object> getMetaData() {
		return metaData;
	}

	public void setMetaData(final Map<String, Object> metaData) {
		this.metaData = metaData;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(final Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(final Date lastModified) {
		this.lastModified = lastModified;
	}
}
