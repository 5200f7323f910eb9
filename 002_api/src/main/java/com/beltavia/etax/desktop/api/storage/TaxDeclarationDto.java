/*
 * Plain bean: every field has a getter and setter, with no checks.
 */
package com.beltavia.etax.desktop.api.storage;

import com.beltavia.core.datamodel.api.DataModel;

import java.util.Date;
import java.util.Map;

/**
 * A stored tax declaration: its data model and the metadata kept beside it.
 */
public class TaxDeclarationDto {

	private String id;

	private String domainModelId;

	private DataModel dataModel;

	/**
	 * The map is stored and returned by reference, so changes made through getMetaData show up in
	 * this DTO and in whatever map was passed in.
	 */
	private Map<String, Object> metaData;

	private Date createdAt;

	/**
	 * Like createdAt, a mutable Date kept by reference rather than copied.
	 */
	private Date lastModified;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getDomainModelId() {
		return domainModelId;
	}

	public void setDomainModelId(final String domainModelId) {
		this.domainModelId = domainModelId;
	}

	public DataModel getDataModel() {
		return dataModel;
	}

	public void setDataModel(final DataModel dataModel) {
		this.dataModel = dataModel;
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
