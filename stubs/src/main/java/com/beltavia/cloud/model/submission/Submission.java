// Stand-in for the maker's cloud model library (com.beltavia.cloud.model.submission).
package com.beltavia.cloud.model.submission;

import java.util.Date;
import java.util.Map;

/**
 * A submission of a declaration as the submission views show it.
 */
public interface Submission {

	Date getSubmissionDate();

	Map<String, Object> getProperties();
}
