// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

import com.beltavia.core.datamodel.api.DataModel;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/** A declaration as exported and imported: its identity, owner, dates, data model and metadata. */
public class DeclarationNode {

	private UUID id;
	private String domainModelId;
	private String userName;
	private Date createdAt;
	private Date lastModified;
	private DataModel dataModel;
	private Map<String, Object> metaData;

	public UUID getId() {
		return id;
	}

	public void setId(final UUID id) {
		this.id = id;
	}

	public String getDomainModelId() {
		return domainModelId;
	}

	public void setDomainModelId(final String domainModelId) {
		this.domainModelId = domainModelId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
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
}
