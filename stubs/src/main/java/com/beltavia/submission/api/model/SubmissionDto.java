// Stand-in for the maker's submission library (com.beltavia.submission.api).
package com.beltavia.submission.api.model;

import java.util.Date;
import java.util.Map;

/**
 * A submission of a declaration as the declaration store keeps it.
 */
public class SubmissionDto {

	private String id;

	private String declarationId;

	private String mode;

	private Date submissionTimestamp;

	private Date openUntil;

	private Map<String, Object> metaData;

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

	public String getMode() {
		return mode;
	}

	public void setMode(final String mode) {
		this.mode = mode;
	}

	public Date getSubmissionTimestamp() {
		return submissionTimestamp;
	}

	public void setSubmissionTimestamp(final Date submissionTimestamp) {
		this.submissionTimestamp = submissionTimestamp;
	}

	public Date getOpenUntil() {
		return openUntil;
	}

	public void setOpenUntil(final Date openUntil) {
		this.openUntil = openUntil;
	}

	public Map<String, Object> getMetaData() {
		return metaData;
	}

	public void setMetaData(final Map<String, Object> metaData) {
		this.metaData = metaData;
	}
}
