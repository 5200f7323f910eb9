// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.submission.model;

import java.sql.Timestamp;
import java.util.Map;

/** A submission of a declaration as stored with it. */
public class Submission {

	private String id;
	private String declarationId;
	private String mode;
	private Timestamp submissionTimestamp;
	private Timestamp openUntil;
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

	public Timestamp getSubmissionTimestamp() {
		return submissionTimestamp;
	}

	public void setSubmissionTimestamp(final Timestamp submissionTimestamp) {
		this.submissionTimestamp = submissionTimestamp;
	}

	public Timestamp getOpenUntil() {
		return openUntil;
	}

	public void setOpenUntil(final Timestamp openUntil) {
		this.openUntil = openUntil;
	}

	public Map<String, Object> getMetaData() {
		return metaData;
	}

	public void setMetaData(final Map<String, Object> metaData) {
		this.metaData = metaData;
	}
}
