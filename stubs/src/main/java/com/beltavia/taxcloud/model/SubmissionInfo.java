// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.model;

import java.util.Date;
import java.util.Map;

/** A submission of a declaration as exported and imported. */
public class SubmissionInfo {

	private String id;
	private String declarationId;
	private String submissionId;
	private String submissionMode;
	private String status;
	private String attachmentsMode;
	private boolean attachmentsSubmitted;
	private String barcodeHash;
	private int submissionsCount;
	private String submittedDeclarationBlobId;
	private String submissionReceiptBlobId;
	private String submittedAttachmentsBlobId;
	private Date timestamp;
	private Date validUntil;
	private String createdBy;
	private String modifiedBy;
	private Map<String, Object> properties;

	public String getId() {
		return id;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public String getDeclarationId() {
		return declarationId;
	}

	public void setDeclarationId(final String declarationId) {
		this.declarationId = declarationId;
	}

	public String getSubmissionId() {
		return submissionId;
	}

	public void setSubmissionId(final String submissionId) {
		this.submissionId = submissionId;
	}

	public String getSubmissionMode() {
		return submissionMode;
	}

	public void setSubmissionMode(final String submissionMode) {
		this.submissionMode = submissionMode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(final String status) {
		this.status = status;
	}

	public String getAttachmentsMode() {
		return attachmentsMode;
	}

	public void setAttachmentsMode(final String attachmentsMode) {
		this.attachmentsMode = attachmentsMode;
	}

	public boolean isAttachmentsSubmitted() {
		return attachmentsSubmitted;
	}

	public void setAttachmentsSubmitted(final boolean attachmentsSubmitted) {
		this.attachmentsSubmitted = attachmentsSubmitted;
	}

	public String getBarcodeHash() {
		return barcodeHash;
	}

	public void setBarcodeHash(final String barcodeHash) {
		this.barcodeHash = barcodeHash;
	}

	public int getSubmissionsCount() {
		return submissionsCount;
	}

	public void setSubmissionsCount(final int submissionsCount) {
		this.submissionsCount = submissionsCount;
	}

	public String getSubmittedDeclarationBlobId() {
		return submittedDeclarationBlobId;
	}

	public void setSubmittedDeclarationBlobId(final String submittedDeclarationBlobId) {
		this.submittedDeclarationBlobId = submittedDeclarationBlobId;
	}

	public String getSubmissionReceiptBlobId() {
		return submissionReceiptBlobId;
	}

	public void setSubmissionReceiptBlobId(final String submissionReceiptBlobId) {
		this.submissionReceiptBlobId = submissionReceiptBlobId;
	}

	public String getSubmittedAttachmentsBlobId() {
		return submittedAttachmentsBlobId;
	}

	public void setSubmittedAttachmentsBlobId(final String submittedAttachmentsBlobId) {
		this.submittedAttachmentsBlobId = submittedAttachmentsBlobId;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(final Date timestamp) {
		this.timestamp = timestamp;
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public void setValidUntil(final Date validUntil) {
		this.validUntil = validUntil;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(final String createdBy) {
		this.createdBy = createdBy;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(final String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	public void setProperties(final Map<String, Object> properties) {
		this.properties = properties;
	}
}
