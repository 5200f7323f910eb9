// Stand-in for the maker's submission library (com.beltavia.submission.api).
package com.beltavia.submission.api.model;

import com.beltavia.cloud.model.submission.Submission;

import java.util.Date;
import java.util.Map;

/**
 * A submission with the names of the submission service: its mode, time, validity and properties are those of the
 * stored submission.
 */
public class SubmissionResult extends SubmissionDto
		implements com.beltavia.persistence.model.submission.SubmissionResult, Submission {

	private String createdBy;

	private String modifiedBy;

	public SubmissionResult() {
	}

	/**
	 * A copy of the stored submission.
	 */
	public SubmissionResult(final SubmissionDto stored) {
		setId(stored.getId());
		setDeclarationId(stored.getDeclarationId());
		setMode(stored.getMode());
		setSubmissionTimestamp(stored.getSubmissionTimestamp());
		setOpenUntil(stored.getOpenUntil());
		setMetaData(stored.getMetaData());
	}

	public String getSubmissionMode() {
		return getMode();
	}

	public void setSubmissionMode(final String submissionMode) {
		setMode(submissionMode);
	}

	public Date getTimestamp() {
		return getSubmissionTimestamp();
	}

	public void setTimestamp(final Date timestamp) {
		setSubmissionTimestamp(timestamp);
	}

	public Date getValidUntil() {
		return getOpenUntil();
	}

	public void setValidUntil(final Date validUntil) {
		setOpenUntil(validUntil);
	}

	@Override
	public Map<String, Object> getProperties() {
		return getMetaData();
	}

	public void setProperties(final Map<String, Object> properties) {
		setMetaData(properties);
	}

	@Override
	public String getType() {
		return getMode();
	}

	@Override
	public Date getSubmittedAt() {
		return getSubmissionTimestamp();
	}

	@Override
	public Date getModifiableUntil() {
		return getOpenUntil();
	}

	@Override
	public Date getSubmissionDate() {
		return getSubmissionTimestamp();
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
}
