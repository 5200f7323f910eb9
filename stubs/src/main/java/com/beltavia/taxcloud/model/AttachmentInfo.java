// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

import java.util.Map;
import java.util.UUID;

/** Describes a stored attachment of a declaration. */
public class AttachmentInfo {

	private String id;
	private String uuid;
	private UUID attachmentId;
	private UUID declarationId;
	private Map<String, Object> properties;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	public UUID getAttachmentId() {
		return attachmentId;
	}

	public void setAttachmentId(final UUID attachmentId) {
		this.attachmentId = attachmentId;
	}

	public UUID getDeclarationId() {
		return declarationId;
	}

	public void setDeclarationId(final UUID declarationId) {
		this.declarationId = declarationId;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(final Map<String, Object> properties) {
		this.properties = properties;
	}
}
