// Stand-in for the maker's persistence library (com.beltavia.persistence.model.submission).
package com.beltavia.persistence.model.submission;

import java.util.Date;
import java.util.Map;

/**
 * A stored submission (or official print) of a declaration.
 */
public interface SubmissionResult {

	/**
	 * @return the submission mode, e.g. {@code OFFICIAL_PRINT}
	 */
	String getType();

	Date getSubmittedAt();

	Date getModifiableUntil();

	Map<String, Object> getProperties();
}
