// Stand-in for the maker's submission library (com.beltavia.submission.model.dto).
package com.beltavia.submission.model.dto;

import java.util.Date;

/**
 * The result of a submission (or official print) as the report engine yields it, to be stored with the declaration.
 */
public class SubmissionResult extends com.beltavia.submission.api.model.SubmissionResult {

	private String submissionCode;

	public String getSubmissionCode() {
		return submissionCode;
	}

	public void setSubmissionCode(final String submissionCode) {
		this.submissionCode = submissionCode;
	}

	public void setSubmissionDate(final Date submissionDate) {
		setSubmissionTimestamp(submissionDate);
	}
}
